/*
 * Forwards a picked item: it runs the given callback, such as DialogDismissAction or
 * DefaultCallback.
 */
package picker

import app.ui.picker.PickerSheetAdapter
import com.fenbeno.util.views.picker.PostTrialPicker
import l.a.e.f.navitem.NavItem

class PickerItemSelectListener(private val picker: PostTrialPicker, private val callback: () -> Unit) : PickerSheetAdapter.ItemPickListener {

    override fun onItemPicked(item: NavItem) {
        // The callback runs before pickedItem is set.
        callback()
        picker.pickedItem = item
    }
}
