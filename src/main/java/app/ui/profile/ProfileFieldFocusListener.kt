/*
 * On focus change, shows the clear button only while the field is focused and has text. For an
 * empty field it also swaps between hint and title. Gaining focus drops the hint and fades the
 * title in over 300 ms. Losing focus fades the title out over 200 ms and then restores the hint.
 */
package app.ui.profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.ui.ViewUtils
import com.fenbeno.R
import com.fenbeno.util.views.profile_field_view.ProfileFieldView

class ProfileFieldFocusListener(private val view: ProfileFieldView) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val shouldShowClear = hasFocus && view.findViewById<AppCompatEditText>(R.id.text).let {
            it.text?.isNotEmpty() == true
        }
        ProfileFieldView.applyClearButtonVisible(view, shouldShowClear)
        
        // While an empty field is focused the title takes the place of the hint
        if (hasFocus) {
            val editText = view.findViewById<AppCompatEditText>(R.id.text)
            // A field that already has text keeps its title either way; only empty fields swap
            // hint and title.
            if (editText.text.isNullOrEmpty()) {
                editText.hint = null
                val titleView = view.findViewById<TextView>(R.id.title)
                ViewUtils.fadeIn(titleView, 300L)
            }
        } else {
            val editText = view.findViewById<AppCompatEditText>(R.id.text)
            if (editText.text.isNullOrEmpty()) {
                val titleView = view.findViewById<TextView>(R.id.title)
                ViewUtils.fadeOut(titleView, 200L, translation = 45f) {
                    // The hint is set back from hintText inside the block passed to fadeOut, not
                    // right away.
                    view.findViewById<AppCompatEditText>(R.id.text).hint = view.hintText
                }
            }
        }
    }
}
