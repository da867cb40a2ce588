/*
 * Turns each suggested region into a ParcelableItem holding its id and text, with false as the
 * flag; id "42" becomes 42. Null data or null suggestions give null, not an empty list.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import app.model.SuggestedRegions
import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Function

object ResponseItemsMapper : Function<ApiResponse<*>, List<ParcelableItem>?> {
    override fun apply(response: ApiResponse<*>): List<ParcelableItem>? {
        val regions = response.data as SuggestedRegions?
        // Ids that are not numbers become -1
        return regions?.suggestions?.map { r -> ParcelableItem(r.id.toIntOrNull() ?: -1, r.text, false) }
    }
}
