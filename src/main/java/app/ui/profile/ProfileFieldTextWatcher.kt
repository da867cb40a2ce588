/*
 * After each edit, repositions the profile field's title for the new text. It shows the clear
 * button only when the field is focused and the text is not blank.
 */
package app.ui.profile

import android.text.Editable
import androidx.appcompat.widget.AppCompatEditText
import app.text.bulletedit.TextWatcherBase
import com.fenbeno.R
import com.fenbeno.util.views.profile_field_view.ProfileFieldView

class ProfileFieldTextWatcher(private val view: ProfileFieldView) : TextWatcherBase() {

    override fun afterTextChanged(s: Editable?) {
        ProfileFieldView.updateTitlePosition(view, s?.toString())
        
        val editText = view.findViewById<AppCompatEditText>(R.id.text)
        // isBlank treats whitespace-only text as empty here, unlike the isNotEmpty check in the
        // focus listener.
        val shouldShowClear = editText.hasFocus() && s?.isBlank() == false
        ProfileFieldView.applyClearButtonVisible(view, shouldShowClear)
    }
}
