/*
 * Reacts to a day picked on the horizontal calendar. The month title always updates, but positions
 * reload only when the date, formatted as yyyy-MM-dd in English, differs from the last loaded one.
 */
package app.rankings

import app.ui.formatDate
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener
import java.util.Calendar

class DateSelectListener(private val owner: RankingsFragment) : HorizontalCalendarListener() {

    override fun onDateSelected(date: Calendar?, clicked: Int) {
        owner.updateMonthTitle(date)
        val _owner = this.owner
        if (date != null) {
            val newDate = formatDate(date.timeInMillis, "yyyy-MM-dd", "en")
            // previousDate is set only after a load completes, so picking that same day again
            // sends no request.
            if (newDate != _owner.viewModel.previousDate) {
                _owner.viewModel.selectedDate = newDate
                _owner.viewModel.refreshPositions()
            }
        }
    }
}
