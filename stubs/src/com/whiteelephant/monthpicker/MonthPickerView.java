// Small working replacement for the MonthAndYearPicker library (com.whiteelephant.monthpicker, not
// served), built in code: a header (title, picked month, picked year), a grid of the twelve months
// or a list of years, and Cancel / OK. Months outside [minMonth, maxMonth] in the first and last
// year of the range (in every year when showMonthOnly) cannot be picked. Tapping the month or year
// header switches the body between the two. Its parts are public, as the callers set them up.
package com.whiteelephant.monthpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class MonthPickerView extends FrameLayout {

    public interface OnDateSet {
        void onDateSet();
    }

    public interface OnCancel {
        void onCancel();
    }

    /** The range of the year list. */
    public static int firstYear = 1900;
    public static int lastYear = Calendar.getInstance().get(Calendar.YEAR);

    public boolean showMonthOnly;
    public final TextView titleView;
    public final TextView monthTV;
    public final TextView yearTV;
    public final GridView monthList;
    public final YearPickerView yearView;
    public final MonthViewAdapter monthAdapter;
    public int headerFontColorSelected = Color.WHITE;
    public int headerFontColorNormal = 0x99FFFFFF;
    public int headerBgColor = 0xFF3F51B5;
    public int monthBgColor = Color.WHITE;
    public int monthBgSelectedColor = 0xFF3F51B5;
    public int monthFontColorNormal = Color.BLACK;
    public int monthFontColorSelected = Color.WHITE;
    public int monthFontColorDisabled = Color.LTGRAY;
    /** Colour of Cancel and OK; 0 takes headerBgColor. */
    public int actionButtonColor;
    public int headerTitleColor = Color.WHITE;

    private Locale defaultLocale = Locale.getDefault();
    private int minMonth = 0;
    private int maxMonth = 11;
    private int minYear = firstYear;
    private int maxYear = lastYear;
    private int activatedMonth;
    private int activatedYear;
    private OnDateSet onDateSet;
    private OnCancel onCancel;
    private MonthPickerDialog.OnMonthChangedListener onMonthChangedListener;

    public MonthPickerView(Context context) {
        this(context, null);
    }

    public MonthPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        header.setId(R.id.header);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        header.setBackgroundColor(headerBgColor);
        titleView = headerText(context, 14);
        titleView.setTextColor(headerTitleColor);
        monthTV = headerText(context, 28);
        monthTV.setTextColor(headerFontColorSelected);
        yearTV = headerText(context, 18);
        yearTV.setTextColor(headerFontColorNormal);
        header.addView(titleView);
        header.addView(monthTV);
        header.addView(yearTV);
        column.addView(header);

        RelativeLayout body = new RelativeLayout(context);
        body.setId(R.id.picker_view);
        body.setBackgroundColor(monthBgColor);
        monthAdapter = new MonthViewAdapter(this);
        monthList = new GridView(context);
        monthList.setNumColumns(3);
        monthList.setAdapter(monthAdapter);
        body.addView(monthList, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        yearView = new YearPickerView(context);
        yearView.setVisibility(View.GONE);
        body.addView(yearView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(240 * density)));
        column.addView(body);

        RelativeLayout actions = new RelativeLayout(context);
        actions.setId(R.id.action_btn_lay);
        actions.setBackgroundColor(monthBgColor);
        actions.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        TextView ok = actionText(context, android.R.string.ok);
        ok.setId(R.id.ok_action);
        RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        actions.addView(ok, okParams);
        TextView cancel = actionText(context, android.R.string.cancel);
        cancel.setId(R.id.cancel_action);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.START_OF, R.id.ok_action);
        actions.addView(cancel, cancelParams);
        column.addView(actions);

        Calendar now = Calendar.getInstance();
        activatedYear = now.get(Calendar.YEAR);
        setActivatedMonth(now.get(Calendar.MONTH));
        setActivatedYear(activatedYear);
    }

    private static TextView headerText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private TextView actionText(Context context, int text) {
        TextView view = new TextView(context);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(headerBgColor);
        view.setClickable(true);
        return view;
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    public void setLocale(Locale locale) {
        defaultLocale = locale;
        monthTV.setText(monthName(activatedMonth));
        monthAdapter.notifyDataSetChanged();
    }

    public void setMinMonth(int minMonth) {
        this.minMonth = minMonth;
        monthAdapter.notifyDataSetChanged();
    }

    public void setMaxMonth(int maxMonth) {
        this.maxMonth = maxMonth;
        monthAdapter.notifyDataSetChanged();
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
        monthAdapter.notifyDataSetChanged();
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        monthAdapter.notifyDataSetChanged();
    }

    public int getActivatedMonth() {
        return activatedMonth;
    }

    public void setActivatedMonth(int month) {
        activatedMonth = month;
        monthTV.setText(monthName(month));
        monthAdapter.notifyDataSetChanged();
    }

    public int getActivatedYear() {
        return activatedYear;
    }

    public void setActivatedYear(int year) {
        activatedYear = year;
        yearTV.setText(String.valueOf(year));
        monthAdapter.notifyDataSetChanged();
    }

    public void setOnMonthChangedListener(MonthPickerDialog.OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    public OnDateSet getOnDateSet() {
        return onDateSet;
    }

    public void setOnDateSet(OnDateSet onDateSet) {
        this.onDateSet = onDateSet;
    }

    public OnCancel getOnCancel() {
        return onCancel;
    }

    public void setOnCancel(OnCancel onCancel) {
        this.onCancel = onCancel;
    }

    public GridView getMonthList() {
        return monthList;
    }

    public YearPickerView getYearView() {
        return yearView;
    }

    public TextView getMonthTV() {
        return monthTV;
    }

    public TextView getYearTV() {
        return yearTV;
    }

    public int getHeaderFontColorNormal() {
        return headerFontColorNormal;
    }

    public int getHeaderFontColorSelected() {
        return headerFontColorSelected;
    }

    /** The short name of month (0 is January) in the picker's locale. */
    public String monthName(int month) {
        String[] names = DateFormatSymbols.getInstance(defaultLocale).getShortMonths();
        return month >= 0 && month < 12 ? names[month] : "";
    }

    /** Whether month may be picked in the activated year. */
    public boolean isMonthEnabled(int month) {
        if (showMonthOnly) {
            return month >= minMonth && month <= maxMonth;
        }
        if (activatedYear == minYear && month < minMonth) {
            return false;
        }
        return !(activatedYear == maxYear && month > maxMonth);
    }

    /** A month was tapped: it becomes the picked one and OnMonthChangedListener is told. */
    void onMonthPicked(int month) {
        if (!isMonthEnabled(month)) {
            return;
        }
        setActivatedMonth(month);
        if (onMonthChangedListener != null) {
            onMonthChangedListener.onMonthChanged(month);
        }
    }

    /** A year was picked: it becomes the activated one and the body goes back to the months. */
    void onYearPicked(int year) {
        setActivatedYear(year);
        yearView.setVisibility(View.GONE);
        monthList.setVisibility(View.VISIBLE);
        yearTV.setTextColor(headerFontColorNormal);
        monthTV.setTextColor(headerFontColorSelected);
    }
}
