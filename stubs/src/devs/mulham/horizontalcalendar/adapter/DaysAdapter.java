// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// one cell per day.
package devs.mulham.horizontalcalendar.adapter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarPredicate;

public class DaysAdapter extends HorizontalCalendarBaseAdapter<DateViewHolder, Calendar> {

    public DaysAdapter(HorizontalCalendar calendar, Calendar startDate, Calendar endDate,
                       HorizontalCalendarPredicate disablePredicate, CalendarEventsPredicate eventsPredicate) {
        super(calendar, startDate, endDate, disablePredicate, eventsPredicate);
    }

    @Override
    public int calculateItemsCount(Calendar startDate, Calendar endDate) {
        return daysBetween(startDate, endDate) + 1 + 2 * shiftCells();
    }

    @Override
    public Calendar getItem(int position) {
        Calendar date = (Calendar) startDate.clone();
        date.add(Calendar.DATE, position - shiftCells());
        return date;
    }

    @Override
    public int positionOf(Calendar date) {
        return daysBetween(startDate, date) + shiftCells();
    }

    /** Whole days from the day of from to the day of to (midnight to midnight, in UTC terms). */
    private static int daysBetween(Calendar from, Calendar to) {
        long fromDay = TimeUnit.MILLISECONDS.toDays(from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET));
        long toDay = TimeUnit.MILLISECONDS.toDays(to.getTimeInMillis() + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET));
        return (int) (toDay - fromDay);
    }
}
