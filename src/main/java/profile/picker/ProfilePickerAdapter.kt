/*
 * Shows a list of string pairs as rows, each with an optional icon, the pair's second value as its
 * label and a check mark on the selected row. The adapter owns the list and the selected position.
 * Each bind installs a ProfilePickerClickListener, which moves the selection through the holder's
 * adapter property and then reports the pair.
 */
package profile.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.setVisible
import com.fenbeno.R

class ProfilePickerAdapter(
    private val selectable: Boolean,
    private val listener: PickerSelectionListener
) : RecyclerView.Adapter<ProfilePickerAdapter.PickerViewHolder>() {

    /**
     * Only the second value of each pair is shown. Changing this list does not notify the
     * RecyclerView, so callers must call a notify method afterwards.
     */
    var items: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * Starts at NO_POSITION, so no row is checked until the first click.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_profile_list_picker_one, parent, false
        )

        return PickerViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item, listener, selectable)
    }

    inner class PickerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        // The adapter this holder belongs to, used by the click listener to move the selection.
        val adapter: ProfilePickerAdapter
            get() = this@ProfilePickerAdapter

        fun bind(
            item: Pair<String, String>,
            listener: PickerSelectionListener,
            accent: Boolean
        ) = with(itemView) {
            val icon = findViewById<AppCompatImageView>(ViewIds.icon)

            icon.setVisible(accent)

            val text = findViewById<TextView>(ViewIds.text)

            text.text = item.second

            val checkbox = findViewById<AppCompatImageView>(ViewIds.checkbox)
            // For example, with row 2 selected, clicking row 5 rebinds rows 2 and 5: row 2 gets
            // the outline and row 5 the check.
            val isItemChecked = adapterPosition == adapter.selectedPosition
            checkbox.setImageResource(
                if (isItemChecked) R.drawable.ic_checked else R.drawable.ic_check_outline
            )

            setOnClickListener(ProfilePickerClickListener(this@PickerViewHolder, accent, item, listener))
        }
    }

    fun interface PickerSelectionListener {

        fun onItemSelected(item: Pair<String, String>)
    }
}
