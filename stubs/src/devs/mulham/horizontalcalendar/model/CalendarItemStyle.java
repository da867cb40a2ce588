// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// the colours of a date's three texts and its background, for normal or for selected dates.
package devs.mulham.horizontalcalendar.model;

import android.graphics.drawable.Drawable;

public class CalendarItemStyle {
    public int colorTopText;
    public int colorMiddleText;
    public int colorBottomText;
    public Drawable background;

    public CalendarItemStyle(int colorTopText, int colorMiddleText, int colorBottomText) {
        this(colorTopText, colorMiddleText, colorBottomText, null);
    }

    public CalendarItemStyle(int colorTopText, int colorMiddleText, int colorBottomText, Drawable background) {
        this.colorTopText = colorTopText;
        this.colorMiddleText = colorMiddleText;
        this.colorBottomText = colorBottomText;
        this.background = background;
    }

    /** Takes from defaults each colour left 0 and the background left null; null defaults change nothing. */
    public void setupDefaultValues(CalendarItemStyle defaults) {
        if (defaults == null) {
            return;
        }
        if (colorTopText == 0) {
            colorTopText = defaults.colorTopText;
        }
        if (colorMiddleText == 0) {
            colorMiddleText = defaults.colorMiddleText;
        }
        if (colorBottomText == 0) {
            colorBottomText = defaults.colorBottomText;
        }
        if (background == null) {
            background = defaults.background;
        }
    }
}
