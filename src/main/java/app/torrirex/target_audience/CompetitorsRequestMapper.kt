package app.torrirex.target_audience

import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Function

private class CompetitorsRequestMapper(
    private val viewModel: TargetAudienceViewModel,
    private val competitorItems: MutableList<ParcelableItem>?
) : Function<Boolean, Any> {
    /**
     * Items with a null name are skipped; a null list sends an empty one.
     */
    override fun apply(it: Boolean): Any {
        return viewModel.repository.api.saveCompetitorsList(
            viewModel.getLocaleKey(),
            competitorItems?.mapNotNull { it.name } ?: listOf()
        )
    }

}
