/*
 * Turns the gap between a start date and a reference moment into a short relative label counted in
 * minutes, hours, days or weeks. Once the gap reaches three and a half weeks it falls back to a
 * plain day/month/year date. Labels use string resources when a context is set and fixed uppercase
 * codes otherwise.
 */
package app.format.timeago

import android.content.Context
import app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RelativeTimeFormatter {

    var context: Context? = null
    /**
     * Every gap is measured from this moment, which is taken once at construction, so labels grow
     * older only if this is reassigned.
     */
    var now: Date = Date()
    var simpleDateFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss", Locale.ENGLISH)
    /**
     * Pattern for dates too old for a relative label, with day and month zero-padded to two
     * digits.
     */
    var dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

    init {
        val timeFormat = SimpleDateFormat("H:mm aa", Locale.ENGLISH)
        val now = Date()
        simpleDateFormat.format(now)
    }

    companion object {
        const val MINUTE_MILLIS = 60 * 1000L
        const val HOUR_MILLIS = 60 * MINUTE_MILLIS
        const val DAY_MILLIS = 24 * HOUR_MILLIS
        const val WEEK_MILLIS = 7 * DAY_MILLIS
    }

    fun formatTimeAgo(startDate: Date): String {
        // A start date after now gives a negative gap, which lands in the first branch as just
        // now.
        val duration = now.time - startDate.time
        val context = this.context

        return if (context != null) {
            when {
                duration < MINUTE_MILLIS -> context.getString(R.string.hc_time_just_now)
                duration < 2 * MINUTE_MILLIS -> "1${context.getString(R.string.hc_time_mins_ago)}"
                duration < 50 * MINUTE_MILLIS -> "${duration / MINUTE_MILLIS}${context.getString(R.string.hc_time_mins_ago)}"
                duration < 90 * MINUTE_MILLIS -> "1${context.getString(R.string.hc_time_hours_ago)}"
                // From 90 minutes up the count is whole hours by integer division, so 100 minutes
                // gives 1 and 23.9 hours gives 23.
                duration < 24 * HOUR_MILLIS -> "${duration / HOUR_MILLIS}${context.getString(R.string.hc_time_hours_ago)}"
                duration < 48 * HOUR_MILLIS -> "1${context.getString(R.string.hc_time_days_ago)}"
                duration < 7 * DAY_MILLIS -> "${duration / DAY_MILLIS}${context.getString(R.string.hc_time_days_ago)}"
                duration < 2 * WEEK_MILLIS -> "1${context.getString(R.string.hc_time_week_ago)}"
                // The 3.5 multiplier makes this a floating-point comparison, so 20 days gives 2
                // weeks while 25 days, about 3.6 weeks, falls through to the date.
                duration < WEEK_MILLIS * 3.5 -> "${duration / WEEK_MILLIS}${context.getString(R.string.hc_time_week_ago)}"
                else -> dateFormat.format(startDate)
            }
        } else {
            when {
                duration < MINUTE_MILLIS -> "NOW"
                duration < 2 * MINUTE_MILLIS -> "1M"
                duration < 50 * MINUTE_MILLIS -> "${duration / MINUTE_MILLIS}M"
                duration < 90 * MINUTE_MILLIS -> "1H"
                duration < 24 * HOUR_MILLIS -> "${duration / HOUR_MILLIS}H"
                duration < 48 * HOUR_MILLIS -> "1D"
                duration < 7 * DAY_MILLIS -> "${duration / DAY_MILLIS}D"
                duration < 2 * WEEK_MILLIS -> "${duration / WEEK_MILLIS}W"
                duration < WEEK_MILLIS * 3.5 -> "${duration / WEEK_MILLIS}W"
                else -> dateFormat.format(startDate)
            }
        }
    }
}
