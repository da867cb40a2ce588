/*
 * Click handler for a MonthPickerView, one instance per control chosen by kind. Kind 0 fires the
 * date-set callback and kind 1 the cancel callback, each only when one is set. Kinds 2 and 3
 * switch between the month list and the year view. Each hides one view, shows the other, and gives
 * the header of the shown view the selected colour and the other header the normal colour.
 */
package unnamed;

import android.view.View;

import com.whiteelephant.monthpicker.MonthPickerView;

public final class MonthPickerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MonthPickerView.OnDateSet onDateSet = ((MonthPickerView) this.target).getOnDateSet();
                if (onDateSet != null) {
                    onDateSet.onDateSet();
                    return;
                }
                return;
            case 1:
                MonthPickerView.OnCancel onCancel = ((MonthPickerView) this.target).getOnCancel();
                if (onCancel != null) {
                    onCancel.onCancel();
                    return;
                }
                return;
            case 2:
                // Views and header colours swap only while the month list is hidden, so a repeat
                // click changes nothing.
                if (((MonthPickerView) this.target).getMonthList().getVisibility() == View.GONE) {
                    ((MonthPickerView) this.target).getYearView().setVisibility(View.GONE);
                    ((MonthPickerView) this.target).getMonthList().setVisibility(View.VISIBLE);
                    ((MonthPickerView) this.target).getYearTV().setTextColor(((MonthPickerView) this.target).getHeaderFontColorNormal());
                    ((MonthPickerView) this.target).getMonthTV().setTextColor(((MonthPickerView) this.target).getHeaderFontColorSelected());
                    return;
                }
                return;
            case 3:
                // Mirrors kind 2: the year view is swapped in and the year header highlighted only
                // while the year view is hidden, so clicking while it already shows does nothing.
                if (((MonthPickerView) this.target).getYearView().getVisibility() == View.GONE) {
                    ((MonthPickerView) this.target).getMonthList().setVisibility(View.GONE);
                    ((MonthPickerView) this.target).getYearView().setVisibility(View.VISIBLE);
                    ((MonthPickerView) this.target).getYearTV().setTextColor(((MonthPickerView) this.target).getHeaderFontColorSelected());
                    ((MonthPickerView) this.target).getMonthTV().setTextColor(((MonthPickerView) this.target).getHeaderFontColorNormal());
                    return;
                }
                return;
            default:
                // Kinds outside 0 to 3 throw a NullPointerException.
                throw null;
        }
    }

    public MonthPickerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
