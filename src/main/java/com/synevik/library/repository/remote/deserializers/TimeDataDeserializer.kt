/*
 * Converts a JSON time value into TimeData holding epoch milliseconds, trying three shapes in
 * order: whole seconds as digits, seconds with a three-digit fraction, then three date-time
 * patterns read in the device's default time zone. JSON null returns a new TimeData untouched, and
 * text that no pattern parses gives 0.
 */
package com.synevik.library.repository.remote.deserializers

import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.utils.dates.DateFormats
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.lang.reflect.Type
import java.text.ParseException
import java.util.Locale
import java.util.TimeZone

class TimeDataDeserializer : JsonDeserializer<Any> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
        val data = TimeData()
        if (json !is JsonNull) {
            val jsonString = json.asString
            val temp = jsonString.toLongOrNull()
            // A whole number counts as seconds, so "1700000000" becomes 1700000000000. Text like
            // "12.5" is not a Long and falls through to the later checks.
            if (temp?.times(1000)?.also { data.timeMilliseconds = it } != null) return data
            else if (jsonString.matches("\\d{10}\\.\\d{3}".toRegex())) {
                // Seconds with a millisecond fraction: dropping the dot gives milliseconds
                val secondsData = jsonString.replace(".", "").toLongOrNull()
                data.timeMilliseconds = secondsData ?: 0L
            } else {
                val formats = arrayOf(
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm"
                )
                var timestamp = 0L
                // Patterns go from longest to shortest, and the first positive result wins.
                for (i in formats.indices) {
                    var date = 0L
                    try {
                        date = DateFormats.Parser.create(
                            formats[i],
                            TimeZone.getDefault(),
                            Locale("en")
                        ).parse(jsonString)?.time ?: 0L
                    } catch (e: ParseException) {
                        // Not in this format, try the next one
                    }
                    // A parse at or before the epoch counts as no match, so such a value ends as
                    // 0.
                    if (date > 0L) {
                        timestamp = date
                        break
                    }
                }
                data.timeMilliseconds = timestamp
            }
        }
        return data
    }
}
