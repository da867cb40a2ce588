package app.torrirex.target_audience

import app.model.ApiResponse
import app.model.SearchedEngine
import io.reactivex.Flowable
import io.reactivex.functions.Function

private class SearchResultsLoader(
    private val viewModel: TargetAudienceViewModel,
    private val query: String
) : Function<ApiResponse<List<SearchedEngine>>, Flowable<*>> {
    override fun apply(it: ApiResponse<List<SearchedEngine>>): Flowable<*> {
        val searchEngineId: String = viewModel.searchEngineId
        // Null when data is null or no engine matches; it is still passed to the request.
        val regionId =
            it.data?.find { it.id == viewModel.searchEngineId }?.regionId
        val siteId = viewModel.repository.getSiteId()
        // A site id of -1 skips the request and yields an empty response
        if (siteId == (-1).toString())
            // Typed ApiResponse<Any> with no data, so downstream gets no search results.
            return Flowable.just(ApiResponse<Any>())
        return viewModel.repository.api.fetchSearchResults(
            siteId,
            searchEngineId,
            query,
            regionId,
        )
    }

}
