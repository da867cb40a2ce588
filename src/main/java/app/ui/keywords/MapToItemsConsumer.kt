/*
 * Builds navigation items from a competitor-regions response, one per map entry with the value as
 * title and key as subtitle, and posts them to entryItems.
 */
package app.ui.keywords

import l.a.e.f.a.competitorresearch.CompetitorsRegions
import app.model.ApiResponse
import l.a.e.f.navitem.SimpleNavItem
import io.reactivex.functions.Consumer

class MapToItemsConsumer (private val dataViewModel:SiteDataViewModel) : Consumer<ApiResponse<CompetitorsRegions>> {
    override fun accept(t: ApiResponse<CompetitorsRegions>) {

        // Nothing is posted when data or its regions map is null.
        t.data?.regions?.run {
            val items = mutableListOf<SimpleNavItem>()

            this.forEach {
                items.add(SimpleNavItem().apply {
                    title = it.value
                    subtitle = it.key
                })
            }
            dataViewModel.entryItems.postValue(items)
        }

    }
}
