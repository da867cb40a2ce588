/*
 * Narrows the adapter's full item list to items whose titles contain the typed text, and publishes
 * the result into the adapter's displayed list. Filter runs performFiltering off the main thread
 * and publishResults on it.
 */
package app.ui.picker

import android.widget.Filter
import l.a.e.f.navitem.NavItem as PickerData
import java.util.Locale

class PickerFilter(private val adapter: PickerSheetAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence): FilterResults {
        val query = constraint.toString().lowercase(Locale.getDefault())
        val filteredList = ArrayList<PickerData>()
        
        var isMatch: Boolean
        for (item in adapter.items) {
            // Case-insensitive substring match; an item with a null title never matches.
            isMatch = item.title?.lowercase(Locale.getDefault())?.contains(query) == true
            if (isMatch) {
                filteredList += item
            }
        }

        // Nothing matched: show the full list again
        return FilterResults().apply {
            // The fallback is the adapter's own items list object, not a copy.
            values = if (filteredList.isEmpty()) adapter.items else filteredList
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        adapter.filteredItems = results.values as ArrayList<PickerData>
        adapter.notifyDataSetChanged()
    }
}
