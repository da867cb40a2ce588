/*
 * On click, flips one button's enabled flag, retints it, notifies the listener and adjusts the
 * adapter's selectedCount.
 */
package app.settings.bottombar

import android.view.View
import l.a.e.f.navitem.SelectionState

internal class ToggleClickListener(icon: Int, private val holder: ButtonsAdapter.ButtonViewHolder, private val item: SelectionState, private val listener: ButtonsAdapter.ButtonListener) : View.OnClickListener {

    override fun onClick(view: View) {
        // Keep at least one button enabled
        if (holder.adapter.selectedCount == holder.adapter.items.size - 1 && item.enabled) {
            return
        }

        val enabled = !item.enabled
        item.enabled = enabled
        holder.updateTint(enabled)

        listener.onSelectionChanged()

        // The listener runs before this update, so it still sees the old selectedCount.
        if (enabled) {
            holder.adapter.selectedCount--
        } else {
            holder.adapter.selectedCount++
        }
    }
}
