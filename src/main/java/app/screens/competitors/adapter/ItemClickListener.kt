/*
 * Forwards a row click to the adapter's listener, passing the item that row was bound to.
 */
package app.screens.competitors.adapter

import android.view.View
import l.a.e.f.navitem.ParcelableItem

class ItemClickListener(private val item: ParcelableItem, private val listener: CompetitorAdapter.ItemListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        listener.onItemClick(item)
    }
}
