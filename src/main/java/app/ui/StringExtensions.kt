package app.ui

/** The text with its first letter in upper case, e.g. a language's display name; null when empty. */
fun String.toSequence(): String? = takeIf { it.isNotEmpty() }?.let { it.substring(0, 1).toUpperCase() + it.substring(1) }
