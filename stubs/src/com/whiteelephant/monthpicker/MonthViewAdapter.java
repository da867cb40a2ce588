// Part of the month picker replacement (see MonthPickerView): the twelve month cells. colors takes
// the keys monthBgColor, monthBgSelectedColor, monthFontColorNormal, monthFontColorSelected and
// monthFontColorDisabled; a key that is missing keeps the picker's own colour.
package com.whiteelephant.monthpicker;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

public class MonthViewAdapter extends BaseAdapter {

    public interface OnMonthClickListener {
        void onMonthClick(int month);
    }

    private final MonthPickerView picker;
    public HashMap<String, Integer> colors = new HashMap<>();
    public OnMonthClickListener onMonthClickListener;

    public MonthViewAdapter(MonthPickerView picker) {
        this.picker = picker;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int color(String key, int fallback) {
        Integer value = colors == null ? null : colors.get(key);
        return value != null ? value : fallback;
    }

    @Override
    public View getView(final int month, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setText(picker.monthName(month));
        boolean enabled = picker.isMonthEnabled(month);
        boolean selected = month == picker.getActivatedMonth();
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(selected ? color("monthBgSelectedColor", picker.monthBgSelectedColor)
                : color("monthBgColor", picker.monthBgColor));
        cell.setBackground(background);
        cell.setTextColor(!enabled ? color("monthFontColorDisabled", picker.monthFontColorDisabled)
                : selected ? color("monthFontColorSelected", picker.monthFontColorSelected)
                : color("monthFontColorNormal", picker.monthFontColorNormal));
        cell.setEnabled(enabled);
        cell.setOnClickListener(v -> {
            if (onMonthClickListener != null) {
                onMonthClickListener.onMonthClick(month);
            }
        });
        return cell;
    }
}
