// Part of the HorizontalCalendar replacement (see HorizontalCalendar): a swipe ends with a date in
// the middle of the strip, and that date becomes the selected one.
package devs.mulham.horizontalcalendar;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSnapHelper extends LinearSnapHelper {

    public void attachToHorizontalCalendar(final HorizontalCalendar calendar) {
        attachToRecyclerView(calendar.calendarView);
        calendar.calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = calendar.calendarView.getPositionOfCenterItem();
                    if (position != -1) {
                        calendar.onCenterItemSettled(position);
                    }
                }
            }
        });
    }
}
