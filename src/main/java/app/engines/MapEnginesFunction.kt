/*
 * Turns a suggested-regions response into ParcelableItems with id -1, the suggestion text as the
 * name and the suggestion id as the tag. Missing data or missing suggestions yield null instead of
 * a list.
 */
package app.engines

import app.model.ApiResponse
import app.model.SuggestedRegions
import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Function

object MapEnginesFunction : Function<ApiResponse<SuggestedRegions>, List<ParcelableItem>?> {

    override fun apply(response: ApiResponse<SuggestedRegions>): List<ParcelableItem>? {
        val suggestions = (response.data as SuggestedRegions?)?.suggestions
        return suggestions?.map { ParcelableItem(-1, it.text, false).apply { tag = it.id } }
    }
}
