/*
 * Binds ParcelableItem rows into a RecyclerView: each row shows the item's name, shows its label
 * only when non-null, and reports clicks to the ItemListener given at construction. Assigning or
 * editing items runs no other code, so whoever changes the list must notify the adapter.
 */
package app.screens.competitors.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import l.a.e.f.navitem.ParcelableItem
import app.ui.setVisible
import com.fenbeno.R

class CompetitorAdapter(private val listener: ItemListener) : RecyclerView.Adapter<CompetitorAdapter.ViewHolder>() {
    var items: MutableList<ParcelableItem> = ArrayList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.itemView) {
            findViewById<TextView>(R.id.text).text = item.name
            findViewById<TextView>(R.id.summary).run {
                text = item.label
                setVisible(item.label != null)
            }
            // A new listener is set on every bind, so a recycled row reports the item it now
            // shows.
            setOnClickListener(ItemClickListener(item, listener))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_competitor_icon, parent, false))

    interface ItemListener {
        fun onItemClick(parcelableItem: ParcelableItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
