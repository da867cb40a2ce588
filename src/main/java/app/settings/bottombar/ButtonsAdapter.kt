/*
 * Shows the bottom-bar settings as a row of toggle buttons whose order can be changed by dragging.
 * Each SelectionState item is bound to an icon and a localized title chosen by its own position
 * field, tinted by its enabled flag, and wired to ToggleClickListener and LongClickListener.
 * MoveCallback reaches onItemMove through ItemMoveListener to reorder items, and both reorders and
 * toggles are reported through ButtonListener.onSelectionChanged.
 */
package app.settings.bottombar

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import l.a.e.f.navitem.SelectionState
import app.ui.ViewUtils
import app.localization.LocaleUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fenbeno.R

class ButtonsAdapter(private val listener: ButtonListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

    /**
     * Button states in display order; moves reorder this list in place and toggles flip each
     * item's enabled flag.
     */
    var items = mutableListOf<SelectionState>()
    /**
     * ToggleClickListener raises this when a button is disabled and lowers it when one is enabled,
     * and it refuses a disable once the count equals items.size - 1.
     */
    var selectedCount = 0

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The item takes the target's index, as notifyItemMoved shows it.
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
        // ItemTouchHelper calls onMove once per swap, so a long drag reports several selection
        // changes.
        listener.onSelectionChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ButtonViewHolder
        val item = items[position]

        val layoutParams = holder!!.itemView.layoutParams
        val resources = holder!!.itemView.context.resources
        // For example, a 1080 px wide screen with 4 items gives each button 270 px; integer
        // division drops any remainder.
        val width = resources.displayMetrics.widthPixels

        // Each button takes an equal share of the screen width
        layoutParams.width = width / holder!!.adapter.items.size
        holder!!.itemView.layoutParams = layoutParams

        holder.updateTint(item.enabled)

        val icon: Int
        val name: String

        // The icon and title follow the item's own position field rather than the adapter index,
        // so they move with the item; any value other than 0 to 2 shows rankings.
        when (item.position) {
            0 -> {
                icon = R.drawable.ic_bug
                name = "audit.website_audit"
            }
            1 -> {
                icon = R.drawable.ic_done_all
                name = "marketing_plan.marketing_plan"
            }
            2 -> {
                icon = R.drawable.ic_link
                name = "business_listings.business_listings"
            }
            else -> {
                icon = R.drawable.ic_bar_pad
                name = "rankings.rankings"
            }
        }

        val buttonView = holder!!.itemView.findViewById<FloatingActionButton>(ViewIds.icon)
        buttonView!!.setImageDrawable(ContextCompat.getDrawable(holder!!.itemView.context, icon))
        // New listeners are set on every bind, replacing those left by the item this holder showed
        // before.
        buttonView!!.setOnClickListener(ToggleClickListener(icon, holder, item, listener!!))
        buttonView!!.setOnLongClickListener(LongClickListener(icon, holder, item, listener!!))

        val titleView = holder!!.itemView.findViewById<AppCompatTextView>(ViewIds.title)
        // Spaces become line breaks, so each word of the title sits on its own line; a null
        // localization sets null text.
        titleView!!.text = LocaleUtils.localize(name)?.replace(" ", "\n")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return ButtonViewHolder(layoutInflater.inflate(R.layout.item_buttons_settings, parent, false))
    }

    interface ButtonListener {
        fun onSelectionChanged()

        fun onItemLongClicked(position: Int)
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SelectableViewHolder {

        // Owning adapter, used by the click listeners
        val adapter: ButtonsAdapter
            get() = this@ButtonsAdapter

        fun updateTint(selected: Boolean) {
            val color = if (selected) R.color.bottom_button_enabled else R.color.bottom_button_disabled
            val fab = itemView!!.findViewById<FloatingActionButton>(ViewIds.icon)
            fab!!.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getColor(itemView!!.context, color)))
        }

        /**
         * Empty drag hooks; MoveCallback calls onItemClear after a drag, but nothing changes here.
         */
        override fun onItemSelected() {}

        override fun onItemClear() {}
    }
}
