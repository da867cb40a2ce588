// Part of the HorizontalCalendar replacement (see HorizontalCalendar): a horizontal
// LinearLayoutManager for the strip.
package devs.mulham.horizontalcalendar;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalLayoutManager extends LinearLayoutManager {
    public HorizontalLayoutManager(Context context, boolean reverseLayout) {
        super(context, HORIZONTAL, reverseLayout);
    }
}
