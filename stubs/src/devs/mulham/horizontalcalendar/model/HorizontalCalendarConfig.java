// Part of the HorizontalCalendar replacement (see devs.mulham.horizontalcalendar.HorizontalCalendar):
// what the calendar shows of each date. Sizes are in pixels; 0 (or a null selector colour) means
// unset.
package devs.mulham.horizontalcalendar.model;

public class HorizontalCalendarConfig {
    public String formatTopText;
    public String formatMiddleText;
    public String formatBottomText;
    public float sizeTopText;
    public float sizeMiddleText;
    public float sizeBottomText;
    public Integer selectorColor;
    public boolean showTopText;
    public boolean showBottomText;
    public boolean relayoutOnSelection;
    public boolean showSelector;

    public HorizontalCalendarConfig(float sizeTopText, float sizeMiddleText, float sizeBottomText, Integer selectorColor) {
        this.sizeTopText = sizeTopText;
        this.sizeMiddleText = sizeMiddleText;
        this.sizeBottomText = sizeBottomText;
        this.selectorColor = selectorColor;
    }
}
