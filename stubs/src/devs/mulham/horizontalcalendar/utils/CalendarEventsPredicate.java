// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// picks the dates that get an event mark (a dot under the date).
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public interface CalendarEventsPredicate {
    /** No date has events. */
    CalendarEventsPredicate NONE = date -> false;

    boolean hasEvents(Calendar date);
}
