/*
 * Mirrors the adapter's selection count on screen: each toggle writes the new count both to the
 * selected counter text and to the floating button's number, so the two always agree.
 */
package app.keywords.tools.fab

import android.widget.TextView
import app.res.ViewIds
import l.a.e.f.navitem.ParcelableItem
import app.keywords.tools.list.KeywordToolsAdapter
import com.fenbeno.util.views.fab_down.FabDownView

internal class SelectedCountListener(
    private val fragment: KeywordToolsFragment,
    private val results: List<ParcelableItem>?

) : KeywordToolsAdapter.OnKeywordToggleListener {

    override fun onToggle(selectedCount: Int) {
        fragment.requireView().findViewById<TextView>(ViewIds.selected_value).text =
            selectedCount.toString()
        fragment.requireView().findViewById<FabDownView>(ViewIds.fab_down).setNumber(selectedCount)
    }
}
