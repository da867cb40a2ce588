/*
 * Forwards a row click to the menu listener with the bound item and the holder's adapter position,
 * read at click time.
 */
package app.menu.adapter

import android.view.View
import app.menu.MenuItem2

class ItemClickListener(
    private val holder: MenuAdapter.MenuViewHolder,
    private val item: MenuItem2,
    private val listener: MenuAdapter.MenuItemListener
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onItemClick(item, holder.adapterPosition)
    }
}
