/*
 * Refills the data list's current adapter with a result list: the fragment's result observer posts
 * it 500 ms after installing a fresh adapter, and it swaps in all items and redraws.
 */
package app.keywords.tools.fab

import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import l.a.e.f.navitem.ParcelableItem
import app.keywords.tools.list.KeywordToolsAdapter

internal class AdapterUpdateRunnable(
    private val fragment: KeywordToolsFragment,
    private val results: List<ParcelableItem>?
) : Runnable {
    override fun run() {
        // Null or empty results change nothing, and a missing view or another adapter type also
        // makes the run a no-op.
        if (!results.isNullOrEmpty()) {
            val dataList = fragment.view?.findViewById<RecyclerView>(ViewIds.data_list)
            (dataList?.adapter as? KeywordToolsAdapter)?.apply {
                items.clear()
                items.addAll(results)
                notifyDataSetChanged()
            }
        }
    }
}
