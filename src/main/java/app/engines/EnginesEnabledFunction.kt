/*
 * Maps each emitted Boolean to the remote store's search-engine request; the flag's value does not
 * change which request is made.
 */
package app.engines

class EnginesEnabledFunction(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Function<Boolean, io.reactivex.Flowable<app.model.ApiResponse<List<app.model.SearchedEngine>>>> {
    override fun apply(enabled: Boolean): io.reactivex.Flowable<app.model.ApiResponse<List<app.model.SearchedEngine>>> {
        return presenter.repository.remoteStore.searchEngines()
    }
}
