/*
 * On each click, inverts the checkbox found inside the given view, which fires that checkbox's own
 * change listener.
 */
package app.tasks.ui.adapter

import android.view.View
import android.widget.CheckBox
import com.fenbeno.R

class CheckboxToggleListener(
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
        checkbox.isChecked = !checkbox.isChecked
    }
}
