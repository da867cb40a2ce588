package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * This time in milliseconds as the chat server writes times: "yyyy-MM-dd HH:mm:ss" in UTC.
 */
fun Long.toDateTimeString(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(this))
