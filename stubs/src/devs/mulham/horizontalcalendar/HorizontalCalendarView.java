// Part of the HorizontalCalendar replacement (see HorizontalCalendar): the RecyclerView the strip
// lives in. config, defaultStyle and selectedItemStyle are the view's own defaults, which the
// calendar takes for what its builder left unset.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import devs.mulham.horizontalcalendar.model.CalendarItemStyle;
import devs.mulham.horizontalcalendar.model.HorizontalCalendarConfig;

public class HorizontalCalendarView extends RecyclerView {
    public HorizontalCalendarConfig config;
    public CalendarItemStyle defaultStyle;
    public CalendarItemStyle selectedItemStyle;
    /** Blank cells at each end of the strip: half the dates on screen. */
    public int shiftCells;

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        config = new HorizontalCalendarConfig(14 * scaled, 24 * scaled, 14 * scaled, Color.WHITE);
        defaultStyle = new CalendarItemStyle(Color.LTGRAY, Color.LTGRAY, Color.LTGRAY);
        selectedItemStyle = new CalendarItemStyle(Color.BLACK, Color.BLACK, Color.BLACK, null);
    }

    /** The adapter position of the date in the middle of the strip, or -1. */
    public int getPositionOfCenterItem() {
        View child = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        return child == null ? -1 : getChildAdapterPosition(child);
    }

    /**
     * Scrolls so that position stands in the middle. While the strip waits to be laid out again
     * (its dates changed), the cells on screen are stale, so it is put there without animation.
     */
    public void centerOnPosition(int position, boolean immediate) {
        LayoutManager manager = getLayoutManager();
        int itemWidth = getItemWidth();
        if (manager instanceof LinearLayoutManager && itemWidth > 0) {
            int offset = getWidth() / 2 - itemWidth / 2;
            if (immediate || isLayoutRequested() || hasPendingAdapterUpdates()) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
            } else {
                int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                View firstView = manager.findViewByPosition(first);
                int current = first < 0 || firstView == null ? 0 : first * itemWidth - firstView.getLeft();
                smoothScrollBy(position * itemWidth - offset - current, 0);
            }
        } else if (manager != null) {
            manager.scrollToPosition(position);
        }
    }

    /** The width of one date cell. */
    public int getItemWidth() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof devs.mulham.horizontalcalendar.adapter.HorizontalCalendarBaseAdapter)) {
            return 0;
        }
        int dates = ((devs.mulham.horizontalcalendar.adapter.HorizontalCalendarBaseAdapter<?, ?>) adapter).getNumberOfDatesOnScreen();
        return dates <= 0 ? 0 : getWidth() / dates;
    }
}
