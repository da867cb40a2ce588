// Part of the month picker replacement (see MonthPickerView): a tapped month becomes the picked one.
package com.whiteelephant.monthpicker;

public class MonthSelectHandler implements MonthViewAdapter.OnMonthClickListener {
    private final MonthPickerView picker;

    public MonthSelectHandler(MonthPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onMonthClick(int month) {
        picker.onMonthPicked(month);
    }
}
