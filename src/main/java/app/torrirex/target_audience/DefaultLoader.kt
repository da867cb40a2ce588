/*
 * Second step of saveTargetAudience: ignores the response from the competitors save and fetches
 * the search-engine list for SearchResultsLoader.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import app.model.SearchedEngine
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class DefaultLoader(
    private val viewModel: TargetAudienceViewModel
) : Function<ApiResponse<*>, Flowable<ApiResponse<List<SearchedEngine>>>> {
    override fun apply(it: ApiResponse<*>): Flowable<ApiResponse<List<SearchedEngine>>> {
        return viewModel.repository.remoteStore.searchEngines()
    }

}
