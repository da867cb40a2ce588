/*
 * Reacts to focus changes on the picker field. Gaining focus expands the picker's bottom sheet.
 */
package picker

import android.view.View
import app.ui.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenbeno.R
import com.fenbeno.util.views.picker.PostTrialPicker

class PickerFocusListener(
        private val view: View, private val picker: PostTrialPicker, private val dialog: BottomSheetDialog
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            PostTrialPicker.expandBottomSheet(picker, dialog)
        } else {
            // The keyboard is hidden for the stored view's root child, not for the view that lost
            // focus.
            view.context.hideKeyboard(view.findViewById(R.id.root))
        }
    }
}
