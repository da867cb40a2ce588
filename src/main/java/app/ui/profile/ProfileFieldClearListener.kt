/*
 * Empties the edit text inside the given profile field when clicked; a null text is left as it is.
 */
package app.ui.profile

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.fenbeno.R
import com.fenbeno.util.views.profile_field_view.ProfileFieldView

class ProfileFieldClearListener(private val view: ProfileFieldView) : View.OnClickListener {

    override fun onClick(v: View?) {
        view.findViewById<AppCompatEditText>(R.id.text).text?.clear()
    }
}
