// Part of the month picker replacement (see MonthPickerView): the ids of the picker's own views,
// as the library's resources would give them. They are made at run time, so they never meet an id
// of the app's resources.
package com.whiteelephant.monthpicker;

import android.view.View;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int header = View.generateViewId();
        public static final int picker_view = View.generateViewId();
        public static final int action_btn_lay = View.generateViewId();
        public static final int ok_action = View.generateViewId();
        public static final int cancel_action = View.generateViewId();

        private id() {
        }
    }
}
