/*
 * Handles the result of saving an engine: it builds a navigation item for the view model's
 * selected engine, appends that item to the shared item list and reposts the whole list.
 */
package app.engines

import app.model.ApiResponse
import app.model.SaveEngineResp
import app.model.SearchedEngine
import l.a.e.f.navitem.DefaultNavItem

class AddEngineItemConsumer<T>(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        val response = t as ApiResponse<*>
        val saveResult: SaveEngineResp? = response.data as SaveEngineResp?
        val savedEngineId: String? = saveResult?.id
        val engine: SearchedEngine? = presenter.selectedEngine
        if (engine != null) {
            val item = DefaultNavItem()
            item.icon = presenter.iconForEngine(engine.searchEngineBase)
            item.subtitle = engine.name
            item.description = engine.regionid
            // The title carries the id returned by the save call, so it is null when the response
            // has no data.
            item.title = savedEngineId
            item.hint = engine.id
            presenter.items.add(item)
            presenter.itemsSubject.postValue(presenter.items)
        }
    }
}
