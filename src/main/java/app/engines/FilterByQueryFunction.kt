/*
 * Keeps the regions whose name contains the query, matched case-sensitively. Each one becomes a
 * ParcelableItem with id -1 and the region id as its tag.
 */
package app.engines

import app.model.EngineRegion
import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Function

class FilterByQueryFunction(val query: String) : Function<List<EngineRegion>, List<ParcelableItem>> {

    override fun apply(regions: List<EngineRegion>) =
        regions.filter { it.name.contains(query) }
            .map { ParcelableItem(-1, it.name, false).apply { tag = it.id } }
}
