/*
 * Per-row click handler that passes that row's item to the ItemPickListener.
 */
package app.ui.picker

import android.view.View
import l.a.e.f.navitem.NavItem as PickerData

class PickerItemClickListener(
    showIcons: Boolean, 
    val item: PickerData, 
    val listener: PickerSheetAdapter.ItemPickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onItemPicked(item)
    }
}
