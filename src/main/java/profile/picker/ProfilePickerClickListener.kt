/*
 * Handles a row click by asking the adapter to redraw the previously and newly selected rows,
 * storing the clicked position as selected, then passing the bound pair to the selection listener.
 */
package profile.picker

import android.view.View

class ProfilePickerClickListener(
    private val holder: ProfilePickerAdapter.PickerViewHolder,
    accent: Boolean,
    private val item: Pair<String, String>,
    private val listener: ProfilePickerAdapter.PickerSelectionListener
) : View.OnClickListener {

    override fun onClick(v: View) = with(holder) {
        val absoluteAdapterPosition = adapterPosition
        with(adapter) {
            notifyItemChanged(selectedPosition)
            notifyItemChanged(absoluteAdapterPosition)
            selectedPosition = absoluteAdapterPosition
        }

        listener.onItemSelected(item)
    }
}
