/*
 * Third step of saveTargetAudience: adds the view model's chosen engine, its region and the typed
 * place to the repository's site.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import app.model.SearchedEngine
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SearchResultsLoader(
    private val viewModel: TargetAudienceViewModel,
    private val query: String
) : Function<ApiResponse<List<SearchedEngine>>, Flowable<out ApiResponse<*>>> {
    override fun apply(it: ApiResponse<List<SearchedEngine>>): Flowable<out ApiResponse<*>> {
        val searchEngineId: String = viewModel.searchEngineId
        // The region comes from the listed engine whose id equals searchEngineId; null data or no
        // match sends null.
        val regionId =
            it.data?.find { it.id == viewModel.searchEngineId }?.regionid
        // siteId is compared as a string, so only the exact text "-1" takes the shortcut below.
        val siteId = viewModel.repository.siteId
        // A site id of -1 skips the request and yields an empty response
        if (siteId == (-1).toString())
            return Flowable.just(ApiResponse<Any>())
        return viewModel.repository.remoteStore.addSiteSearchEngine(
            siteId,
            searchEngineId,
            query,
            regionId,
        )
    }

}
