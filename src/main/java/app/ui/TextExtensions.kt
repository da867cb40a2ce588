package app.ui

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** The HTML text as styled text with links, or null when it can't be parsed. */
fun String.toSpanned(context: Context): Spanned? =
    try {
        HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
    } catch (e: RuntimeException) {
        null
    }

/** The time in milliseconds in the pattern, in the language of the locale code, e.g. "en". */
fun formatDate(millis: Long, pattern: String, locale: String): String =
    SimpleDateFormat(pattern, Locale(locale)).format(Date(millis))

/**
 * A "yyyy-MM-dd" date as a short label such as "07 Oct", in the language of the locale code. Text in
 * another form is returned as it is.
 */
fun String.formatDate(locale: String): String =
    try {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this)
            ?.let { SimpleDateFormat("dd MMM", Locale(locale)).format(it) } ?: this
    } catch (e: ParseException) {
        this
    }

/** True while the "yyyy-MM-dd HH:mm:ss" time lies in the future; false when it is past or not such a time. */
fun String?.isDateActive(): Boolean {
    if (isNullOrBlank()) return false
    return try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(this)?.after(Date()) ?: false
    } catch (e: ParseException) {
        false
    }
}

/** True only for true; null counts as false. */
fun Boolean?.isTrue(): Boolean = this == true

/** A name such as "missing_title" as "missing title". */
fun String.toDisplayText(): String = replace('_', ' ')

/** The percentage rounded to a whole number; 0 when it is not a number (e.g. 0 of 0). */
fun Float.toPercent(): Int = if (isNaN()) 0 else roundToInt()

/** The pixel size rounded to whole pixels. */
fun Double.toIntPx(): Int = roundToInt()
