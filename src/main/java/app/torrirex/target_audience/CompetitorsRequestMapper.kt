/*
 * First step of saveTargetAudience: ignores its Boolean and saves the competitors' names as
 * suggested competitors for the repository's site.
 */
package app.torrirex.target_audience

import l.a.e.f.navitem.ParcelableItem
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class CompetitorsRequestMapper(
    private val viewModel: TargetAudienceViewModel,
    private val competitorItems: MutableList<ParcelableItem>?
) : Function<Boolean, Flowable<ApiResponse<Any>>> {
    override fun apply(it: Boolean): Flowable<ApiResponse<Any>> {
        return viewModel.repository.remoteStore.saveSiteSuggestedCompetitors(
            viewModel.repository.siteId,
            competitorItems?.mapNotNull { it.name } ?: listOf()
        )
    }

}
