/*
 * Binds each keyword item's name, label and checked icon into RecyclerView rows and attaches a
 * listener that toggles the item. Selection state lives in each item's enabled flag and in the
 * running selectedCount, which KeywordItemClickListener updates through the holder's adapter
 * reference before reporting the count to OnKeywordToggleListener.
 */
package app.keywords.tools.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import l.a.e.f.navitem.ParcelableItem
import com.fenbeno.R

/**
 * Keywords tools adapter
 * Supply items to RecyclerView
 * @param [listener]
 * @see [RecyclerView.Adapter]
 * @see [KeywordViewHolder]
 */
class KeywordToolsAdapter(
	private val listener: OnKeywordToggleListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	interface OnKeywordToggleListener {
		fun onToggle(count: Int)
	}
	
	inner class KeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
		
		/**
		 * Lets a click listener reach the adapter's items and counter from the holder alone.
		 */
		val adapter get() = this@KeywordToolsAdapter
	}
	
	/**
	 * Currently drawn items
	 * @see [ParcelableItem]
	 */
	var items: MutableList<ParcelableItem> = ArrayList()
	var selectionEnabled = false
	var selectedPosition: Int = RecyclerView.NO_POSITION
	/**
	 * A running total moved up or down per click, not counted from items.
	 */
	var selectedCount: Int = 0

	override fun getItemCount() = items.size

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		holder as KeywordViewHolder
		val item = items[position]
		val listener = listener
		with (holder.itemView) {
			findViewById<TextView>(ViewIds.text)!!.text = item.name
			findViewById<TextView>(ViewIds.value)!!.text = item.label
			with(findViewById<AppCompatImageView>(ViewIds.checkbox)!!) {
				val drawableId = if(holder.adapter.items[holder.adapterPosition].enabled) {
					R.drawable.ic_checked
				} else {
					R.drawable.ic_check_outline
				}
				setImageResource(drawableId)
			}
			// A new listener is attached on every bind; it reads the row's position at click time,
			// so it stays correct after items move.
			setOnClickListener(KeywordItemClickListener(
				holder = holder, item = item, listener = listener,
			))
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// attachToRoot is false because RecyclerView adds the inflated row itself.
		return KeywordViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.item_keywords_tools_word, parent, false)
		)
	}
	
}
