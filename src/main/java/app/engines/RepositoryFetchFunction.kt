/*
 * Discards the incoming response and replaces it with the repository's site-list request, chaining
 * a sites fetch after each call.
 */
package app.engines

import app.model.ApiResponse

class RepositoryFetchFunction(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Function<ApiResponse<*>, io.reactivex.Flowable<ApiResponse<List<app.model.UserSite>>>> {
    override fun apply(response: ApiResponse<*>): io.reactivex.Flowable<ApiResponse<List<app.model.UserSite>>> {
        return presenter.repository.getSites()
    }
}
