/*
 * Maps each Boolean emission to a request that adds a search engine to a site in the view model's
 * locale.
 */
package app.engines

import app.model.ApiResponse
import app.model.SaveEngineResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class LoadSearchResultsFunction(val presenter: SearchEnginesViewModel,
                                val siteId: String,
                                val searchEngineId: String) : Function<Boolean, Flowable<ApiResponse<SaveEngineResp>>> {

    /**
     * The region sent is selectedEngineId when it is set, otherwise the selected engine's
     * regionid, and null when neither exists.
     */
    override fun apply(it: Boolean) = presenter.repository.remoteStore.addSiteSearchEngine(presenter.localeKey,
    siteId, searchEngineId, presenter.selectedEngineId ?: presenter.selectedEngine?.regionid)
}
