// Part of the HorizontalCalendar replacement (see HorizontalCalendar): how the dates look. Each
// date shows up to three texts (top, middle, bottom) in SimpleDateFormat patterns, each with a
// colour for normal and for selected dates.
package devs.mulham.horizontalcalendar;

public class ConfigBuilder {
    private final HorizontalCalendar.Builder calendarBuilder;

    /** Text size of the middle text in pixels; 0 takes the view's own. */
    public float sizeMiddleText;
    public String formatTopText;
    public String formatMiddleText;
    public String formatBottomText;
    public boolean showTopText = true;
    public boolean showBottomText = true;
    /** Rebinds every date on a new selection instead of the two that changed. */
    public boolean relayoutOnSelection;
    /** Draws a bar under the selected date. */
    public boolean showSelector = true;
    public int colorTextTop;
    public int colorTextTopSelected;
    public int colorTextMiddle;
    public int colorTextMiddleSelected;
    public int colorTextBottom;
    public int colorTextBottomSelected;

    public ConfigBuilder(HorizontalCalendar.Builder calendarBuilder) {
        this.calendarBuilder = calendarBuilder;
    }

    /** Fills the formats left unset ("EEE", "dd", "MMM") and returns the calendar's builder. */
    public HorizontalCalendar.Builder end() {
        if (formatTopText == null) {
            formatTopText = "EEE";
        }
        if (formatMiddleText == null) {
            formatMiddleText = "dd";
        }
        if (formatBottomText == null) {
            formatBottomText = "MMM";
        }
        return calendarBuilder;
    }
}
