/*
 * Each click flips the profile field's password visibility by applying the negation of
 * passVisible.
 */
package app.ui.profile

import android.view.View
import com.fenbeno.util.views.profile_field_view.ProfileFieldView

class ProfileFieldToggleListener(private val view: ProfileFieldView) : View.OnClickListener {

    override fun onClick(v: View?) {
        ProfileFieldView.applyPassVisible(view, !view.passVisible)
    }
}
