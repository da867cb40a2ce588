/*
 * RecyclerView adapter for audit URLs in which active items act as section headers and the rest as
 * clickable links. View type 1 means header and 0 means link. The same active flag drives the
 * ItemSelectionListener callbacks, which find each item's header, bind it and pick its layout.
 * Assigning items triggers no notify call.
 */
package app.ui.linkedpages.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audit.Url
import com.fenbeno.R

class LinkedPagesAdapter(val listener: ItemClickHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemSelectionListener{

    var items:List<Url> = arrayListOf()

    override fun getItemViewType(position: Int): Int {
        // Active items get type 1 (header); onCreateViewHolder and onBindViewHolder rely on this
        // mapping.
        return if (items[position].active) 1 else 0
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // Out-of-range positions count as non-headers instead of throwing.
        return items.getOrNull(itemPosition)?.active?:false
    }

    /**
     * Walks back to the nearest active item; with active flags [true,false,true,false], position 3
     * gives 2 and position 1 gives 0, and with no header at or before it the result is 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var p = itemPosition
        do {
            if (isHeader(p)) {
                return p
            }
            p--
        } while (p >= 0)
        return (0)
    }

    override fun bindHeader(header: View, position: Int) {
        HeaderViewHolder(header).bind(items[position])
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return if (items[headerPosition].active) {
            R.layout.item_linked_page_header
        }else{
            R.layout.item_linked_page
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when(viewType){
            0 ->{
                val view:View = inflater.inflate(R.layout.item_linked_page, parent, false)
                ItemViewHolder(view)
            }
            else ->{
                val view:View = inflater.inflate(R.layout.item_linked_page_header, parent, false)
                HeaderViewHolder(view)
            }
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each holder is cast back to its class by view type; only link rows get a click listener.
        when(holder.itemViewType){
            0 ->{
                val itemHolder = holder as ItemViewHolder
                itemHolder.bind(items[position], listener)
            }
            1 ->{
                val headerHolder = holder as HeaderViewHolder
                headerHolder.bind(items[position])
            }
        }
    }

    class ItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun bind(data:Url, listener: ItemClickHandler){
            itemView.findViewById<TextView>(R.id.link)?.apply {
                text = data.link
            }
            itemView.setOnClickListener(ItemClickWrapper(data, listener))
        }
    }

    class HeaderViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun bind(data:Url){
            itemView.findViewById<TextView>(R.id.title)?.apply {
                text = data.link
            }
        }
    }

    interface ItemClickHandler{
        fun onItemClick(url: Url)
    }
}
