package app.torrirex.competitors

import app.model.Competitor
import io.reactivex.functions.Function

private class CompetitorsLoader(
    private val viewModel: CompetitorsViewModel,
    private val siteId: String,
    private val competitors: MutableList<Competitor>
) : Function<Boolean, Any> {
    /**
     * The Boolean input is ignored; every emission saves the same captured siteId and list.
     */
    override fun apply(it: Boolean): Any {
        return viewModel.repository.api.saveCompetitors(siteId, competitors)
    }

}
