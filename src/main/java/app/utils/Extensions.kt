package app.utils

import android.content.Context
import android.util.TypedValue
import android.webkit.MimeTypeMap
import androidx.annotation.DimenRes
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Milliseconds as an ISO 8601 UTC time, e.g. 0 gives "1970-01-01T00:00:00.000Z".
 */
fun Long.asUtcDate(): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(Date(this))
}

/**
 * Network failures (no connection, unknown host, timeouts) are I/O exceptions.
 */
fun Throwable.isOfflineError(): Boolean = this is IOException

/**
 * MIME type from a file name's extension, e.g. "a.png" gives "image/png".
 */
fun String.mimeType(): String {
    val extension = substringAfterLast(".", "").toLowerCase(Locale.US)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
}

fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

fun Context.dimenToPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
