/*
 * Maps each engine to a nav item, with its id as subtitle, its country as title and its selection
 * copied; null data returns null.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import app.model.GoogleEngine
import l.a.e.f.navitem.SimpleNavItem
import io.reactivex.functions.Function

internal object ResponseToItemsMapper : Function<ApiResponse<List<GoogleEngine>>, List<SimpleNavItem>?> {
    override fun apply(response: ApiResponse<List<GoogleEngine>>): List<SimpleNavItem>? {
        return response.data?.map {
            SimpleNavItem().apply {
                subtitle = it.searchEngineId
                title = it.searchEngineCountry
                selected = it.isSelected
                // Because of ?., the region code is stored only if extras is non-null.
                extras?.putString("code", it.regionCode)
            }
        }

    }

}
