/*
 * Reads user sites from an API response and picks the one whose siteId matches the view model's
 * locale key, else the first site. It appends one navigation item per search engine of that site
 * to the shared item list, then reposts the list. A null response, or a null or empty list, adds
 * nothing.
 */
package app.engines

import app.model.ApiResponse
import app.model.UserSite
import l.a.e.f.navitem.DefaultNavItem

class SelectedGroupConsumer<T>(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        val response = t as ApiResponse<*>?
        if (response != null) {
            // Try to pick site by siteId, otherwise default to first.
            val sitesList = response.data as List<UserSite>?
            var selected: UserSite? = sitesList?.firstOrNull { it.siteId == presenter.localeKey }
            if (selected == null) {
                val fallbackList = response.data as List<UserSite>?
                selected = fallbackList?.firstOrNull()
            }
            if (selected != null) {
                val engines = selected.searchEngines
                val items = ArrayList<DefaultNavItem>(engines.size)
                for (e in engines) {
                    val item = DefaultNavItem()
                    item.icon = presenter.iconForEngine(e.searchEngineBase)
                    item.subtitle = e.name
                    item.hint = e.searchEngineId
                    // A missing region id becomes an empty description, so this field is never
                    // null on these items.
                    item.description = e.regionId ?: ""
                    item.title = e.id
                    items.add(item)
                }
                presenter.items.addAll(items)
                presenter.itemsSubject.postValue(presenter.items)
            }
        }
    }
}
