package com.synevik.library.utils.dates

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateFormats {

    object Parser {
        /** A strict parser (parse throws ParseException on text that does not fit pattern). */
        fun create(pattern: String, timeZone: TimeZone, locale: Locale): SimpleDateFormat =
            SimpleDateFormat(pattern, locale).apply {
                this.timeZone = timeZone
                isLenient = false
            }
    }
}
