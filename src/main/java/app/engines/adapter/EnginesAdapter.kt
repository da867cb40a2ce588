/*
 * RecyclerView adapter that shows added search engines as rows with an icon, a name and a remove
 * button. Tapping remove passes the row's item to the listener given at construction. The item
 * list is a public mutable field, so code that replaces or edits it must also notify the adapter.
 */
package app.engines.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import l.a.e.f.navitem.DefaultNavItem
import com.fenbeno.R

class EnginesAdapter(private val listener: OnRemoveListener) : RecyclerView.Adapter<EnginesAdapter.EngineViewHolder>() {

    interface OnRemoveListener {
        fun onRemove(item: DefaultNavItem)
    }

    class EngineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var items: MutableList<DefaultNavItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    /**
     * Every bind sets a fresh remove listener holding the current item, so a recycled row reports
     * the item it now shows. The visible text comes from the item's subtitle, which the consumers
     * fill with the engine name.
     */
    override fun onBindViewHolder(holder: EngineViewHolder, position: Int) {
        val item = items[position]
        val listener = this.listener
        val view = holder.itemView

        // Set the icon resource, or clear the image when there is none
        val iconResId = item.icon
        if (iconResId != null) {
            view.findViewById<AppCompatImageView>(ViewIds.icon).setImageResource(iconResId)
        } else {
            view.findViewById<AppCompatImageView>(ViewIds.icon).setImageDrawable(null)
        }

        // Set title text
        view.findViewById<TextView>(ViewIds.title).text = item.subtitle

        // Click listener for remove button
        view.findViewById<AppCompatImageButton>(ViewIds.remove).setOnClickListener(
            RemoveClickListener(item, listener)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EngineViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_added_engines, parent, false)
        return EngineViewHolder(view)
    }
}
