package app.settings.bottombar

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class MoveCallback(private val mAdapter: ItemMoveListener) : ItemTouchHelper.Callback() {

    /**
     * Runs when a drag ends. The base call resets the view before the holder is notified.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as SelectableViewHolder).onItemSelected()
    }

}
