// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// the strip's items from startDate on, itemsCount of them (the dates plus blank cells at both
// ends). Subclasses say how big one step is (a day, a month).
package devs.mulham.horizontalcalendar.adapter;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.model.CalendarItemStyle;
import devs.mulham.horizontalcalendar.model.HorizontalCalendarConfig;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarPredicate;

public abstract class HorizontalCalendarBaseAdapter<VH extends DateViewHolder, T extends Calendar>
        extends RecyclerView.Adapter<VH> {
    protected final HorizontalCalendar calendar;
    public Calendar startDate;
    public int itemsCount;
    private final HorizontalCalendarPredicate disablePredicate;
    private final CalendarEventsPredicate eventsPredicate;

    protected HorizontalCalendarBaseAdapter(HorizontalCalendar calendar, Calendar startDate, Calendar endDate,
                                            HorizontalCalendarPredicate disablePredicate,
                                            CalendarEventsPredicate eventsPredicate) {
        this.calendar = calendar;
        this.startDate = startDate;
        this.disablePredicate = disablePredicate;
        this.eventsPredicate = eventsPredicate;
        this.itemsCount = calculateItemsCount(startDate, endDate);
    }

    /** The number of items for the range, blank end cells included. */
    public abstract int calculateItemsCount(Calendar startDate, Calendar endDate);

    /** The date shown at position (a blank end cell gives a date outside the range). */
    public abstract T getItem(int position);

    /** The position of date's cell. */
    public abstract int positionOf(Calendar date);

    /** True for a step of the range at position (not a blank end cell). */
    protected boolean inRange(int position) {
        int shift = shiftCells();
        return position >= shift && position < itemsCount - shift;
    }

    public boolean isSelectable(int position) {
        return inRange(position) && (disablePredicate == null || !disablePredicate.test(getItem(position)));
    }

    public int getNumberOfDatesOnScreen() {
        return calendar.numberOfDatesOnScreen;
    }

    protected int shiftCells() {
        return calendar.calendarView == null ? 0 : calendar.calendarView.shiftCells;
    }

    @Override
    public int getItemCount() {
        return itemsCount;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int dates = calendar.numberOfDatesOnScreen;
        return (VH) DateViewHolder.create(parent, dates > 0 ? parent.getWidth() / dates : 0);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!inRange(position)) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final T date = getItem(position);
        HorizontalCalendarConfig config = calendar.config;
        boolean selected = position == calendar.getSelectedDatePosition();
        CalendarItemStyle style = selected ? calendar.selectedItemStyle : calendar.defaultStyle;
        bindText(holder.textTop, config.showTopText, config.formatTopText, config.sizeTopText,
                style == null ? 0 : style.colorTopText, date);
        bindText(holder.textMiddle, true, config.formatMiddleText, config.sizeMiddleText,
                style == null ? 0 : style.colorMiddleText, date);
        bindText(holder.textBottom, config.showBottomText, config.formatBottomText, config.sizeBottomText,
                style == null ? 0 : style.colorBottomText, date);
        holder.itemView.setBackground(style == null ? null : style.background);
        // Here the code only asks whether a date has events. In the library,
        // CalendarEventsPredicate gives each date a list of events to show.
        holder.eventMark.setVisibility(eventsPredicate != null && eventsPredicate.hasEvents(date) ? View.VISIBLE : View.INVISIBLE);
        boolean enabled = disablePredicate == null || !disablePredicate.test(date);
        holder.itemView.setAlpha(enabled ? 1f : 0.4f);
        holder.itemView.setOnClickListener(enabled ? v -> calendar.selectDate(date, false) : null);
    }

    private static void bindText(android.widget.TextView view, boolean show, String format, float size, int color,
                                 Calendar date) {
        if (!show || format == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(DateFormat.format(format, date).toString().toUpperCase(Locale.getDefault()));
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }
}
