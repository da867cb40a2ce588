/*
 * Ignores its Boolean input and returns the remote store's request that adds the given keywords to
 * the given site.
 */
package app.torrirex.keywords

import app.model.AddedKeywords
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

class KeywordsLoader(
    private val viewModel: RecommendedKeywordsViewModel,
    private val siteId: String,
    private val keywords: List<String>
) : Function<Boolean, Flowable<ApiResponse<AddedKeywords>>> {
    override fun apply(it: Boolean): Flowable<ApiResponse<AddedKeywords>> {
        // The third argument is always sent as null.
        return viewModel.repository.remoteStore.addSiteKeywords(siteId, keywords, null)
    }

}
