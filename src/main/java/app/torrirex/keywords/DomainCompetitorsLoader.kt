/*
 * Ignores its Boolean input and requests keyword suggestions for the repository's domain, sent
 * with the given competitor domains.
 */
package app.torrirex.keywords

import app.model.ApiResponse
import app.model.KeyWord
import io.reactivex.Flowable
import io.reactivex.functions.Function

class DomainCompetitorsLoader(
    private val viewModel: RecommendedKeywordsViewModel,
    private val competitorDomains: MutableList<String>?
) : Function<Boolean, Flowable<ApiResponse<List<KeyWord>>>> {
    override fun apply(it: Boolean): Flowable<ApiResponse<List<KeyWord>>> {
        return with(viewModel.repository) {
            val domain = this.domain
            // A null competitor list is sent as an empty list.
            remoteStore.getSuggestedKeywords(domain, competitorDomains ?: emptyList())
        }
    }

}
