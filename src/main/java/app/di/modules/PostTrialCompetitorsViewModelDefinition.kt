/*
 * Builds the app.torrirex.competitors CompetitorsViewModel for Koin. It passes in the scope's
 * Android context and the SiteRepository resolved there by type alone, with no qualifier or
 * parameters.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.torrirex.competitors.CompetitorsViewModel

/**
 * Builds the torrirex.competitors CompetitorsViewModel, not the same-named class that
 * CompetitorsViewModelDefinition builds.
 */
object PostTrialCompetitorsViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, CompetitorsViewModel> {

    /**
     * Every call returns a new instance. Only the imported package decides which
     * CompetitorsViewModel is built, since both classes take the same named arguments.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): CompetitorsViewModel =
        CompetitorsViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
