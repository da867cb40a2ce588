// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// one cell of the strip: three texts and an event mark, laid out in code.
package devs.mulham.horizontalcalendar.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DateViewHolder extends RecyclerView.ViewHolder {
    public final TextView textTop;
    public final TextView textMiddle;
    public final TextView textBottom;
    public final View eventMark;

    public DateViewHolder(LinearLayout itemView) {
        super(itemView);
        textTop = (TextView) itemView.getChildAt(0);
        textMiddle = (TextView) itemView.getChildAt(1);
        textBottom = (TextView) itemView.getChildAt(2);
        eventMark = itemView.getChildAt(3);
    }

    /** A cell of width pixels (or wrapping its texts when width is 0). */
    public static DateViewHolder create(ViewGroup parent, int width) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new RecyclerView.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < 3; i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setMaxLines(1);
            cell.addView(text, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View mark = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // The mark is a single dot of one fixed colour that is only shown or hidden. In the
        // library, CalendarEventsPredicate returns a list of events for each date, and each event
        // shows as a dot in its own colour.
        dot.setColor(0xFFFF5722);
        mark.setBackground(dot);
        int size = Math.round(4 * density);
        LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(size, size);
        markParams.topMargin = size / 2;
        cell.addView(mark, markParams);
        return new DateViewHolder(cell);
    }
}
