/*
 * Ignores the incoming Boolean and returns the competitor-research regions request from the remote
 * store, a response type that MapToItemsConsumer accepts.
 */
package app.ui.keywords

import l.a.e.f.a.competitorresearch.CompetitorsRegions
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ResultsMapper(private val dataViewModel:SiteDataViewModel) : Function<Boolean, Flowable<ApiResponse<CompetitorsRegions>>> {
    override fun apply(t: Boolean): Flowable<ApiResponse<CompetitorsRegions>> {
        return dataViewModel.repository.remoteStore.getCompetitorResearchRegions()
    }
}
