// Part of the month picker replacement (see MonthPickerView): the dialog that holds the picker.
// OK hands the picked month and year to the OnDateSetListener and closes; Cancel closes. The
// Builder only holds the settings; the callers apply them to pickerView one by one.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.Locale;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public MonthPickerView pickerView;

    /** title may be null for none. */
    public MonthPickerDialog(Context context, final OnDateSetListener listener, int year, int month, String title) {
        super(context);
        pickerView = new MonthPickerView(context);
        pickerView.setActivatedYear(year);
        pickerView.setActivatedMonth(month);
        pickerView.titleView.setText(title);
        pickerView.titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        pickerView.setOnDateSet(() -> {
            if (listener != null) {
                listener.onDateSet(pickerView.getActivatedMonth(), pickerView.getActivatedYear());
            }
            dismiss();
        });
        pickerView.setOnCancel(this::dismiss);
        setView(pickerView);
    }

    public static class Builder {
        public int activatedMonth;
        public int activatedYear;
        public int minMonth = 0;
        public int maxMonth = 11;
        public int minYear;
        public int maxYear;
        public boolean monthOnly;
        public boolean yearOnly;
        public MonthPickerDialog monthPickerDialog;
        public OnMonthChangedListener onMonthChangedListener;
        public Locale locale = Locale.getDefault();
        public final Context context;
        public final OnDateSetListener onDateSetListener;

        /** The year range starts as MonthPickerView's, widened to take in year. */
        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.activatedYear = year;
            this.activatedMonth = month;
            this.minYear = Math.min(MonthPickerView.firstYear, year);
            this.maxYear = Math.max(MonthPickerView.lastYear, year);
        }
    }
}
