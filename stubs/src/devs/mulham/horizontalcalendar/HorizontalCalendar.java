// Small working replacement for the HorizontalCalendar library (devs.mulham.horizontalcalendar, not
// served): a horizontal strip of dates (or months) from startDate to endDate in a
// HorizontalCalendarView, numberOfDatesOnScreen at a time, the selected one in the middle.
// Selecting a date (selectDate, a tap on it, or a swipe that stops on it) tells calendarListener.
// Its parts are public fields, as the callers set them up one by one.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.adapter.HorizontalCalendarBaseAdapter;
import devs.mulham.horizontalcalendar.model.CalendarItemStyle;
import devs.mulham.horizontalcalendar.model.HorizontalCalendarConfig;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarPredicate;

public class HorizontalCalendar {

    public enum Mode {
        DAYS, MONTHS
    }

    public HorizontalCalendarView calendarView;
    public HorizontalCalendarBaseAdapter<?, Calendar> calendarAdapter;
    public Calendar startDate;
    public Calendar endDate;
    public Mode mode;
    public int numberOfDatesOnScreen;
    public HorizontalCalendarListener calendarListener;
    public int calendarId;
    /** Dates it accepts are shown disabled and cannot be selected; null disables none. */
    public HorizontalCalendarPredicate disabledDatePredicate;
    public HorizontalCalendarConfig config;
    public CalendarItemStyle defaultStyle;
    public CalendarItemStyle selectedItemStyle;

    private int selectedPosition = -1;

    public HorizontalCalendar(Builder builder, HorizontalCalendarConfig config, CalendarItemStyle defaultStyle,
                              CalendarItemStyle selectedItemStyle) {
        this.calendarId = builder.viewId;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.mode = builder.mode;
        this.numberOfDatesOnScreen = builder.numberOfDatesOnScreen;
        this.config = config;
        this.defaultStyle = defaultStyle;
        this.selectedItemStyle = selectedItemStyle;
    }

    /** Cells of blank padding at each end, so the first and last dates can stand in the middle. */
    public int getShiftCells() {
        return calendarView.shiftCells;
    }

    public int getSelectedDatePosition() {
        return selectedPosition;
    }

    /** The selected date, or null before one is selected. */
    public Calendar getSelectedDate() {
        if (calendarAdapter == null || selectedPosition < 0 || selectedPosition >= calendarAdapter.getItemCount()) {
            return null;
        }
        return calendarAdapter.getItem(selectedPosition);
    }

    public int positionOfDate(Calendar date) {
        return calendarAdapter.positionOf(date);
    }

    /**
     * Selects date, puts it in the middle (animated unless immediate) and tells calendarListener.
     * A date outside the range or disabled is ignored.
     */
    public void selectDate(Calendar date, boolean immediate) {
        int position = positionOfDate(date);
        if (!calendarAdapter.isSelectable(position)) {
            return;
        }
        moveSelection(position, immediate);
        if (calendarListener != null) {
            calendarListener.onDateSelected(calendarAdapter.getItem(position), position);
        }
    }

    /** Puts date in the middle and marks it selected without telling calendarListener. */
    public void centerOnDate(Calendar date) {
        int position = positionOfDate(date);
        if (calendarAdapter.isSelectable(position)) {
            moveSelection(position, true);
        }
    }

    /** A swipe stopped on position: it becomes the selected date. */
    void onCenterItemSettled(int position) {
        if (position == selectedPosition || !calendarAdapter.isSelectable(position)) {
            return;
        }
        moveSelection(position, true);
        if (calendarListener != null) {
            calendarListener.onDateSelected(calendarAdapter.getItem(position), position);
        }
    }

    private void moveSelection(int position, boolean immediate) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (config != null && config.relayoutOnSelection) {
            calendarAdapter.notifyDataSetChanged();
        } else {
            if (previous >= 0 && previous < calendarAdapter.getItemCount()) {
                calendarAdapter.notifyItemChanged(previous);
            }
            calendarAdapter.notifyItemChanged(position);
        }
        calendarView.centerOnPosition(position, immediate);
        calendarView.invalidateItemDecorations();
    }

    /** Draws a bar under the selected date when the config shows the selector. */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint();

            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if (config == null || !config.showSelector) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (parent.getChildAdapterPosition(child) == selectedPosition) {
                        paint.setColor(config.selectorColor != null ? config.selectorColor : Color.WHITE);
                        float height = 3 * parent.getResources().getDisplayMetrics().density;
                        canvas.drawRect(child.getLeft() + child.getTranslationX(), child.getBottom() - height,
                                child.getRight() + child.getTranslationX(), child.getBottom(), paint);
                    }
                }
            }
        };
    }

    public static class Builder {
        public final int viewId;
        public View rootView;
        public Calendar startDate;
        public Calendar endDate;
        public Calendar defaultSelectedDate;
        public Mode mode;
        public int numberOfDatesOnScreen;
        public ConfigBuilder configBuilder;

        /** The strip is the view with viewId in the activity's window. */
        public Builder(Activity activity, int viewId) {
            this.rootView = activity.getWindow().getDecorView();
            this.viewId = viewId;
        }
    }
}
