/*
 * Handles a long press on a bottom-bar button by passing the holder's current adapter position to
 * ButtonListener, and returns true to consume the event.
 */
package app.settings.bottombar

import android.view.View
import l.a.e.f.navitem.SelectionState

internal class LongClickListener(icon: Int, private val holder: ButtonsAdapter.ButtonViewHolder, item: SelectionState, private val listener: ButtonsAdapter.ButtonListener) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        listener.onItemLongClicked(holder.adapterPosition)
        return true
    }
}
