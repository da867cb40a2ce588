/*
 * Accepts a year and month from the month picker and ignores both.
 */
package app.rankings

import com.whiteelephant.monthpicker.MonthPickerDialog

class EmptyYearListener : MonthPickerDialog.OnDateSetListener {

    override fun onDateSet(year: Int, month: Int) {
    }
}
