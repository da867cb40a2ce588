/*
 * Builds the app.competitors CompetitorsViewModel for Koin. It hands the view model the Android
 * context from the scope and the SiteRepository resolved there by type alone.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.competitors.CompetitorsViewModel

/**
 * Builds the screens.competitors CompetitorsViewModel, not the same-named torrirex class that
 * PostTrialCompetitorsViewModelDefinition builds.
 */
object CompetitorsViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CompetitorsViewModel> {

    /**
     * A new view model is made on every call. androidContext() resolves only if Koin was started
     * with an Android context.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): CompetitorsViewModel =
        CompetitorsViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
