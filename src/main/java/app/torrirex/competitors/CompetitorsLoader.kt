/*
 * Ignores its Boolean input and returns the remote store's request that adds the given competitors
 * to the given site.
 */
package app.torrirex.competitors

import app.model.CompetitorReq
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

class CompetitorsLoader(
    private val viewModel: CompetitorsViewModel,
    private val siteId: String,
    private val competitors: List<CompetitorReq>
) : Function<Boolean, Flowable<ApiResponse<Any>>> {
    /**
     * Each call invokes addSiteCompetitors again with the same siteId and competitors.
     */
    override fun apply(it: Boolean): Flowable<ApiResponse<Any>> {
        return viewModel.repository.remoteStore.addSiteCompetitors(siteId, competitors)
    }

}
