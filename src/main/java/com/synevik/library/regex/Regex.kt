package com.synevik.library.regex

/** True when the whole of input matches the regular expression; false for a null input. */
fun matchesPattern(regex: String, input: String?): Boolean = input != null && Regex(regex).matches(input)
