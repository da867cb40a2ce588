/*
 * Reports touch-down and touch-cancel on a menu row to the listener with the holder's position at
 * event time; other actions such as ACTION_UP are ignored.
 */
package app.menu.adapter

import android.view.MotionEvent
import android.view.View
import app.menu.MenuItem2

class ItemTouchListener(
    private val holder: MenuAdapter.MenuViewHolder,
    private val item: MenuItem2,
    private val listener: MenuAdapter.MenuItemListener
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> listener.onItemTouchDown(item, holder.adapterPosition)
            MotionEvent.ACTION_CANCEL -> listener.onItemTouchCancel(item, holder.adapterPosition)
        }

        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false
    }
}
