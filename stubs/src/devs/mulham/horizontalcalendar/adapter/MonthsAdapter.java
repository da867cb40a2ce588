// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// one cell per month.
package devs.mulham.horizontalcalendar.adapter;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarPredicate;

public class MonthsAdapter extends HorizontalCalendarBaseAdapter<DateViewHolder, Calendar> {

    public MonthsAdapter(HorizontalCalendar calendar, Calendar startDate, Calendar endDate,
                         HorizontalCalendarPredicate disablePredicate, CalendarEventsPredicate eventsPredicate) {
        super(calendar, startDate, endDate, disablePredicate, eventsPredicate);
    }

    @Override
    public int calculateItemsCount(Calendar startDate, Calendar endDate) {
        return monthsBetween(startDate, endDate) + 1 + 2 * shiftCells();
    }

    @Override
    public Calendar getItem(int position) {
        Calendar date = (Calendar) startDate.clone();
        date.set(Calendar.DATE, 1);
        date.add(Calendar.MONTH, position - shiftCells());
        return date;
    }

    @Override
    public int positionOf(Calendar date) {
        return monthsBetween(startDate, date) + shiftCells();
    }

    private static int monthsBetween(Calendar from, Calendar to) {
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }
}
