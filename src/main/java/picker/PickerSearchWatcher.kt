/*
 * After every text change, looks up the data_list RecyclerView under the stored view and filters
 * its items by the typed text.
 */
package picker

import android.text.Editable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.bulletedit.TextWatcherBase
import app.ui.picker.PickerFilter
import app.ui.picker.PickerSheetAdapter
import com.fenbeno.R

class PickerSearchWatcher(private val view: View) : TextWatcherBase() {

    override fun afterTextChanged(editable: Editable?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.data_list)
        // Returns without filtering when the list has no adapter or its adapter is not a
        // PickerSheetAdapter.
        val adapter = recyclerView.adapter as? PickerSheetAdapter ?: return
        // A new PickerFilter is built on each edit.
        PickerFilter(adapter).filter(editable)
    }
}
