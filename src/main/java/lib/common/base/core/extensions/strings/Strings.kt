package lib.common.base.core.extensions.strings

/**
 * Upper-case first letters of the first two words, e.g. "ann lee smith" gives "AL"; "?" when the
 * string has no letters or digits.
 */
fun String.toInitials(): String {
    val initials = split(' ', '\t', '\n')
        .mapNotNull { word -> word.firstOrNull { it.isLetterOrDigit() } }
        .take(2)
        .joinToString("")
        .uppercase()
    return initials.ifEmpty { "?" }
}
