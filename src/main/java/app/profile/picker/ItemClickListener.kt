/*
 * Click handler for one picker row. It asks the adapter to redraw the old and new selected rows,
 * records the clicked row as the selection and reports that row's site to the listener.
 */
package app.profile.picker

import android.view.View
import app.model.UserSite
import app.profile.picker.PickerAdapter.PickerItemListener
import app.profile.picker.PickerAdapter.PickerViewHolder

class ItemClickListener(
    val holder: PickerViewHolder,
    checkable: Boolean,
    val site: UserSite,
    val listener: PickerItemListener
) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = holder.adapter
        val position = holder.adapterPosition
        val previous = adapter.selectedIndex
        // Redraw the previously selected row and the newly selected one
        adapter.notifyItemChanged(previous)
        adapter.notifyItemRangeChanged(position, 1, null)
        // This runs after the notify calls, which is fine because those calls only schedule a
        // rebind, and onBindViewHolder reads the new selectedIndex when it runs later.
        adapter.selectedIndex = position
        listener.onItemPicked(site)
    }
}
