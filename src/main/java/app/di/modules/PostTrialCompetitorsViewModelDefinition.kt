package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.core.screens.post_trial.competitors.CompetitorsViewModel

/**
 * Builds the torrirex.competitors CompetitorsViewModel, not the same-named class that
 * CompetitorsViewModelDefinition builds.
 */
object PostTrialCompetitorsViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, CompetitorsViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): CompetitorsViewModel =
        CompetitorsViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
