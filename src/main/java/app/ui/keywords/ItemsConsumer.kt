/*
 * Turns a site-list response into navigation items and posts them to relatedItems, each titled
 * with the site name and subtitled with the site id.
 */
package app.ui.keywords

import app.model.ApiResponse
import l.a.e.f.navitem.SimpleNavItem
import app.model.UserSite
import io.reactivex.functions.Consumer

class ItemsConsumer (private val dataViewModel:SiteDataViewModel) : Consumer<ApiResponse<List<UserSite>>> {
    override fun accept(t: ApiResponse<List<UserSite>>) {
        // A null data payload posts nothing and leaves relatedItems unchanged.
        t.data?.run {
            val items = mutableListOf<SimpleNavItem>()

            this.forEach {
                items.add(SimpleNavItem().apply {
                    title = it.siteName
                    subtitle = it.siteId
                })
            }
            dataViewModel.relatedItems.postValue(items)
        }
    }
}
