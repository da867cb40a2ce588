// Part of the month picker replacement (see MonthPickerView): the list of years from
// yearAdapter.minYear to yearAdapter.maxYear; a tap picks one.
package com.whiteelephant.monthpicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

public class YearPickerView extends ListView {

    public interface OnYearSelectedListener {
        void onYearSelected(YearPickerView view, int year);
    }

    public final YearAdapter yearAdapter;
    private HashMap<String, Integer> colors = new HashMap<>();
    private int selectedYear;
    private OnYearSelectedListener listener;

    public YearPickerView(Context context) {
        super(context);
        yearAdapter = new YearAdapter();
        setAdapter(yearAdapter);
        setOnItemClickListener((parent, view, position, id) -> {
            selectedYear = yearAdapter.minYear + position;
            yearAdapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onYearSelected(this, selectedYear);
            }
        });
    }

    /** Same keys as MonthViewAdapter.colors. */
    public void setColors(HashMap<String, Integer> colors) {
        this.colors = colors;
        yearAdapter.notifyDataSetChanged();
    }

    public void setYear(int year) {
        selectedYear = year;
        yearAdapter.notifyDataSetChanged();
        int position = year - yearAdapter.minYear;
        if (position >= 0 && position < yearAdapter.count) {
            setSelection(position);
        }
    }

    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }

    private int color(String key, int fallback) {
        Integer value = colors == null ? null : colors.get(key);
        return value != null ? value : fallback;
    }

    public class YearAdapter extends BaseAdapter {
        public int minYear = MonthPickerView.firstYear;
        public int maxYear = MonthPickerView.lastYear;
        public int count = maxYear - minYear + 1;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return minYear + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setGravity(Gravity.CENTER);
            int year = minYear + position;
            cell.setText(String.valueOf(year));
            boolean selected = year == selectedYear;
            cell.setTextColor(selected ? color("monthBgSelectedColor", 0xFF3F51B5) : color("monthFontColorNormal", 0xFF000000));
            cell.setTextSize(selected ? 22 : 16);
            return cell;
        }
    }
}
