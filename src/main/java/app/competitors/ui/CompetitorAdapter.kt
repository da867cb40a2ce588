/*
 * Shows a list of ParcelableItem rows, each with a name, an optional label and a checkbox whose
 * state is written straight back into the item's enabled flag. setItems replaces the list and
 * clearSelections unchecks every item, and both redraw all rows. Since addAll copies references,
 * toggles change the same objects the caller passed in.
 */
package app.competitors.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import l.a.e.f.navitem.ParcelableItem
import app.res.ViewIds
import app.ui.setVisible
import com.fenbeno.R

class CompetitorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    inner class CompetitorViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    val items:MutableList<ParcelableItem> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder :CompetitorViewHolder = holder as CompetitorViewHolder

        items[position].apply {

            viewHolder.itemView.apply {

                findViewById<TextView>(ViewIds.text).text = name

                findViewById<TextView>(ViewIds.summary).apply {

                    setVisible(label!=null)

                    text = label
                }

                findViewById<AppCompatCheckBox>(ViewIds.checkbox).apply {

                    isChecked = enabled

                    // The listener is attached after isChecked is set from the item. It looks up
                    // the item by adapterPosition when the box changes, which is negative for a
                    // holder no longer bound to a position.
                    setOnCheckedChangeListener { _, isChecked ->
                        if (viewHolder.adapterPosition < 0) return@setOnCheckedChangeListener
                        items[viewHolder.adapterPosition].enabled = isChecked
                    }
                }

                // Tapping anywhere on the row flips the checkbox, which in turn fires the listener
                // above and updates the item.
                setOnClickListener {

                    findViewById<AppCompatCheckBox>(ViewIds.checkbox).apply {

                        isChecked = !findViewById<AppCompatCheckBox>(ViewIds.checkbox).isChecked
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return CompetitorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_competitor_checbox, parent, false))
    }

    fun clearSelections(){

        items.forEach { item->

            item.enabled = false
        }

        notifyDataSetChanged()
    }

    fun setItems(data: List<ParcelableItem>){

        items.clear()

        items.addAll(data)

        notifyDataSetChanged()
    }
}
