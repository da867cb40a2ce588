/*
 * Backs a picker list whose rows show a title and an optional icon and report taps through
 * ItemPickListener. It keeps two lists. items is the full set that PickerFilter searches, and
 * filteredItems is what the list actually displays. PickerFilter replaces filteredItems and then
 * triggers a full refresh.
 */
package app.ui.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewUtils
import com.fenbeno.R
import l.a.e.f.navitem.NavItem as PickerData

open class PickerSheetAdapter(
    val showIcons: Boolean, private val listener: ItemPickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<PickerData> = mutableListOf()
    var filteredItems: MutableList<PickerData> = mutableListOf()

    /**
     * Only filteredItems is counted, so assigning items without also filling filteredItems shows
     * an empty list.
     */
    override fun getItemCount(): Int = filteredItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PickerItemViewHolder
        val model = filteredItems[position]
        viewHolder.itemView.run { 
            if (showIcons) {
                // Rows are recycled, so a model without an icon clears any drawable left over from
                // an earlier binding.
                model.icon?.let { resId -> findViewById<AppCompatImageView>(R.id.icon).setImageResource(resId) } 
                    ?: run { findViewById<AppCompatImageView>(R.id.icon).setImageDrawable(null) }
            } else {
                ViewUtils.hide(findViewById<AppCompatImageView>(R.id.icon))
            }
            findViewById<TextView>(R.id.title).text = model.title
            // A new listener is set on each bind so that a click reports the model currently shown
            // in the row.
            setOnClickListener(PickerItemClickListener(showIcons, model, listener))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val holder = PickerItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_picker_sheet, parent, false)
        )
        return holder
    }

    class PickerItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    interface ItemPickListener {
        fun onItemPicked(item: PickerData)
    }
}
