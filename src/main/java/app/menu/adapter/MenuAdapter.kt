/*
 * RecyclerView adapter that renders MenuItem2 rows from the item_bottom_menu layout and routes row
 * clicks and touches to one MenuItemListener. Each bind sets icon visibility, label and a shared
 * tint color, then attaches new click and touch listeners bound to that holder and item.
 */
package app.menu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItem2
import app.res.ViewIds
import app.ui.ViewUtils
import com.fenbeno.R

class MenuAdapter(private val listener: MenuItemListener) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    /**
     * Nothing here calls a notify method, so callers that replace or change this list must notify
     * the adapter themselves.
     */
    var items: MutableList<MenuItem2> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        with(holder.itemView) {
            // Holders are recycled, so the VISIBLE branch must restore an icon hidden for an
            // earlier item.
            if (item.icon == null) {
                findViewById<AppCompatImageView>(ViewIds.icon).visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(ViewIds.icon).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(ViewIds.icon).setImageResource(item.icon!!)
            }
            // A null text keeps whatever label the recycled view already shows.
            item.text?.let { findViewById<TextView>(ViewIds.text).text = it }
            // The color resource is resolved through the view's theme and tints both label and
            // icon.
            val textColor = ViewUtils.getThemeColor(this, item.textColor)
            findViewById<TextView>(ViewIds.text).setTextColor(textColor)
            findViewById<AppCompatImageView>(ViewIds.icon).setColorFilter(textColor)

            // Replaced on every bind so they never refer to an item the recycled holder showed
            // before.
            setOnClickListener(ItemClickListener(holder, item, listener))
            setOnTouchListener(ItemTouchListener(holder, item, listener))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_menu, parent, false)
        )

    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface MenuItemListener {
        fun onItemClick(item: MenuItem2, position: Int)
        fun onItemTouchDown(item: MenuItem2, position: Int)
        fun onItemTouchCancel(item: MenuItem2, position: Int)
    }
}
