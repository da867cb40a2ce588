/*
 * Maps each Boolean emission to a request that deletes a site's search engine in the view model's
 * locale.
 */
package app.engines

import app.model.ApiResponse
import app.model.SaveEngineResp
import l.a.e.f.navitem.DefaultNavItem
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ResolveSearchEngineFunction(val presenter: SearchEnginesViewModel,
                                  val searchEngineId: String?,
                                  val item: DefaultNavItem) : Function<Boolean, Flowable<ApiResponse<SaveEngineResp>>> {

    override fun apply(it: Boolean): Flowable<ApiResponse<SaveEngineResp>> {
        // The description is sent as the region id only when the subtitle contains "yandex" in any
        // case. For example, subtitle "Yandex " sends it, while "Google " sends null.
        val regionId = item.description?.takeIf { item.subtitle?.toLowerCase()?.contains("yandex") == true }
        // searchEngineId must be non-null here, or the !! throws.
        return presenter.repository.remoteStore.deleteSiteSearchEngine(presenter.localeKey, searchEngineId!!, regionId)
    }
}
