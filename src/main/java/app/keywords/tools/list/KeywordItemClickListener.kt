package app.keywords.tools.list

import android.view.View
import l.a.e.f.navitem.ParcelableItem

/**
 * Toggles the clicked keyword and reports the selected count to [listener]
 * @param [holder]
 * @param [item]
 * @see [ParcelableItem]
 * @see [KeywordToolsAdapter.OnKeywordToggleListener]
 */
class KeywordItemClickListener(
	val holder: KeywordToolsAdapter.KeywordViewHolder,
	item: ParcelableItem,
	val listener: KeywordToolsAdapter.OnKeywordToggleListener,
) : View.OnClickListener {
	override fun onClick(view: View?) {
		// Flips the flag of the item at the holder's current adapter position, not the position it
		// was bound at.
		if (holder.adapterPosition < 0) return
		holder.adapter.items[holder.adapterPosition].enabled = !holder.adapter.items[holder.adapterPosition].enabled
		with (holder.adapter.items[holder.adapterPosition].enabled) {
			holder.adapter.items[holder.adapterPosition].enabled = this
			// The count moves by one toward the new state. It is never recomputed from the items.
			if (this) {
				holder.adapter.selectedCount++
			} else {
				holder.adapter.selectedCount--
			}
		}
		// The listener gets the count after the change. The row is then rebound so its checkbox
		// image follows the flag.
		listener.onToggle(holder.adapter.selectedCount)
		holder.adapter.notifyItemChanged(holder.adapterPosition)
	}
}
