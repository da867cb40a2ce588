package app.sitepages

import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

class SelectionMapper<T : Any, R>(private val model: SitePagesViewModel) : Function<Boolean, Flowable<ApiResponse>> {

    /**
     * The Boolean input is ignored; pages always load for the site that is current when this runs.
     */
    override fun apply(t: Boolean): Flowable<ApiResponse> {
        val repository = model.repository
        val siteId = repository.localStore.currentSiteId
        return repository.remoteStore.loadPages(siteId)
    }
}
