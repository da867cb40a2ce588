/*
 * Ignores the Boolean trigger and turns it into an addSite request on the remote store for the URL
 * fixed at construction.
 */
package app.audit.urls

import app.model.ApiResponse
import app.model.IdHolder
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class UrlFetchMapper(
    private val viewModel: UrlViewModel,
    private val url: String
) : Function<Boolean, Flowable<ApiResponse<IdHolder>>> {

    override fun apply(t: Boolean): Flowable<ApiResponse<IdHolder>> {
        // the url is also passed as the title
        return viewModel.repository.remoteStore.addSite(url, url)
    }
}
