/*
 * Drives drag-to-reorder for the bottom-bar buttons through ItemTouchHelper. Each move step during
 * a drag is forwarded to the ItemMoveListener, and when the drag ends the holder's onItemClear is
 * called.
 */
package app.settings.bottombar

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class MoveCallback(private val mAdapter: ItemMoveListener) : ItemTouchHelper.Callback() {

    /**
     * The buttons lie in a row, so they are dragged left and right; swiping is off.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    /**
     * Returning true tells ItemTouchHelper that the move was applied, after the adapter has
     * already moved the data.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        mAdapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * Left empty because the swipe flags are 0, so no swipe can start.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The cast below assumes every holder implements SelectableViewHolder, as ButtonViewHolder
        // does; any other holder type throws ClassCastException.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as SelectableViewHolder).onItemClear()
    }

}
