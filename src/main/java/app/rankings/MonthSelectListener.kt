/*
 * Resets the horizontal calendar to a month chosen in the month picker, within the current year.
 * The range always starts on the first of the month. For the current month it ends today and today
 * is selected; for any other month it runs to the month's last day and the first is selected.
 */
package app.rankings

import com.whiteelephant.monthpicker.MonthPickerDialog
import java.util.Calendar

class MonthSelectListener(private val owner: RankingsFragment) : MonthPickerDialog.OnMonthChangedListener {

    override fun onMonthChanged(month: Int) {
        val _owner = this.owner
        val now = Calendar.getInstance()
        val isCurrentMonth = month == now.get(Calendar.MONTH)
        if (!isCurrentMonth) {
            // The day is set to 1 before the month, so a 31st cannot roll over; for example, 31
            // with February would otherwise become early March.
            now.set(Calendar.DATE, 1)
            now.set(Calendar.MONTH, month)
        }
        now.set(Calendar.DATE, 1)
        val endDate = Calendar.getInstance()
        if (!isCurrentMonth) {
            endDate.set(Calendar.DATE, 1)
            endDate.set(Calendar.MONTH, month)
            // getActualMaximum gives the length of the chosen month, for example 29 for February
            // in a leap year.
            endDate.set(Calendar.DATE, endDate.getActualMaximum(Calendar.DATE))
        }
        val defaultSelectedDate = if (isCurrentMonth) endDate else now

        // apply the new range to the calendar and refresh its adapter
        val calendar = _owner.calendarManager
        if (calendar != null) {
            calendar.startDate = now
            calendar.endDate = endDate
            val adapter = calendar.calendarAdapter
            if (adapter != null) {
                adapter.startDate = now
                // The item count is recomputed from the new start and end before the adapter is
                // told to redraw.
                adapter.itemsCount = adapter.calculateItemsCount(now, endDate)
                adapter.notifyDataSetChanged()
            }
        }
        _owner.updateMonthTitle(now)
        _owner.calendarManager?.selectDate(defaultSelectedDate, false)

        _owner.monthPicker?.dismiss()
        owner.monthPicker?.dismiss()
    }
}
