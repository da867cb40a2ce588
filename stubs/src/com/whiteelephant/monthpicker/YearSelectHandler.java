// Part of the month picker replacement (see MonthPickerView): a picked year becomes the activated
// one and the picker shows the months again.
package com.whiteelephant.monthpicker;

public class YearSelectHandler implements YearPickerView.OnYearSelectedListener {
    private final MonthPickerView picker;

    public YearSelectHandler(MonthPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onYearSelected(YearPickerView view, int year) {
        picker.onYearPicked(year);
    }
}
