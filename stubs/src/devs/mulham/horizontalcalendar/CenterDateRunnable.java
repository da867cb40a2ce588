// Part of the HorizontalCalendar replacement (see HorizontalCalendar): posted on the strip, it puts
// the default date in the middle and marks it selected once the strip has its adapter.
package devs.mulham.horizontalcalendar;

import java.util.Calendar;

public class CenterDateRunnable implements Runnable {
    private final HorizontalCalendar calendar;
    private final Calendar date;

    public CenterDateRunnable(HorizontalCalendar calendar, Calendar date) {
        this.calendar = calendar;
        this.date = date;
    }

    @Override
    public void run() {
        if (date != null) {
            calendar.centerOnDate(date);
        }
    }
}
