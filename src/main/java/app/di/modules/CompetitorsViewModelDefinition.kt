package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.core.screens.competitors.CompetitorsViewModel

/**
 * Builds the screens.competitors CompetitorsViewModel, not the same-named torrirex class that
 * PostTrialCompetitorsViewModelDefinition builds.
 */
object CompetitorsViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, CompetitorsViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): CompetitorsViewModel =
        CompetitorsViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
