/*
 * Shows each `DefaultNavItem` in `engines` as one text row with its subtitle. A tap hands that
 * item to the `SearchEngineListener` through `SearchEngineClickListener`. Callers fill the public
 * `engines` list directly and must notify the adapter themselves. The root of `item_search_engine`
 * must be a `TextView`, or the cast in binding throws.
 */
package app.listing.business.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import l.a.e.f.navitem.DefaultNavItem
import com.fenbeno.R

class SearchEngineAdapter(
    val listener: SearchEngineListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val engines: MutableList<DefaultNavItem> = mutableListOf()

    override fun getItemCount() = engines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_engine, parent, false)
        return SearchEngineViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pair = engines[position]

        (holder.itemView as TextView).apply {
            setText(pair.subtitle)
            // A new listener is attached on every bind, so a recycled row always reports the item
            // at its current position.
            setOnClickListener(SearchEngineClickListener(pair, listener))
        }
    }

    class SearchEngineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface SearchEngineListener {
        fun onEngineSelected(engine: DefaultNavItem)
    }
}
