/*
 * RecyclerView adapter for a single-choice list of UserSite rows. Each row shows an icon whose
 * visibility follows checkable, the site name, and a check mark. Binding compares each holder's
 * position with selectedIndex, and the ItemClickListener attached at bind time moves that
 * selection and notifies the PickerItemListener.
 */
package app.profile.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.UserSite
import app.res.ViewIds
import app.ui.ViewUtils
import com.fenbeno.R

class PickerAdapter(val checkable: Boolean, val listener: PickerAdapter.PickerItemListener) :
    RecyclerView.Adapter<PickerAdapter.PickerViewHolder>() {

    /**
     * Assigning or changing this list does not notify the adapter, so callers must trigger a
     * notify call before the rows redraw.
     */
    var sites: MutableList<UserSite> = mutableListOf()
    /**
     * A value of -1 means no row is selected, so every row shows the outline mark until the first
     * click.
     */
    var selectedIndex = -1

    override fun getItemCount() = sites.size

    override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
        val site = sites[position]

        val listener = this.listener

        val checkable = this.checkable

        val view = holder.itemView
        val iconView = view.findViewById<AppCompatImageView>(ViewIds.icon)
        ViewUtils.setIconVisible(iconView, checkable)

        val nameView = view.findViewById<TextView>(ViewIds.text)
        nameView.text = site.siteName

        val checkboxView = view.findViewById<AppCompatImageView>(ViewIds.checkbox)
        // For example, when selectedIndex is 2, only the row at adapter position 2 gets ic_checked
        // and every other row gets ic_check_outline.
        val checkMark = if (holder.adapterPosition == holder.adapter.selectedIndex) {
            R.drawable.ic_checked
        } else {
            R.drawable.ic_check_outline
        }
        checkboxView.setImageResource(checkMark)

        // A new listener is set on each bind and captures the current site, so a recycled view
        // reports the site it now shows.
        view.setOnClickListener(ItemClickListener(holder, checkable, site, listener))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_profile_list_picker_one, parent, false)
        return PickerViewHolder(view)
    }

    /**
     * This is an inner class so each holder can reach its owning adapter, which ItemClickListener
     * needs for reading and changing selectedIndex.
     */
    inner class PickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter
            get() = this@PickerAdapter
    }

    interface PickerItemListener {
        fun onItemPicked(site: UserSite)
    }
}
