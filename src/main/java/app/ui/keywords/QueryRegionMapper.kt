/*
 * Ignores the incoming Boolean and switches to a suggested-keywords request for the query and
 * region key fixed at construction, made through the view model's remote store.
 */
package app.ui.keywords

import app.model.KeywordsQuery
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

class QueryRegionMapper(val viewModel: SiteDataViewModel, private val query:String, private val regionKey:String) : Function<Boolean, Flowable<ApiResponse<KeywordsQuery>>> {
    override fun apply(t: Boolean): Flowable<ApiResponse<KeywordsQuery>> {
        return viewModel.repository.remoteStore.getSuggestedKeywordsForQuery(query, regionKey)
    }
}
