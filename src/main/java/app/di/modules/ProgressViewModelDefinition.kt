/*
 * Lets Koin build the app.ui.linkedpages.presenter ProgressViewModel from the scope's Android
 * context and the SiteRepository that scope resolves.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.ui.linkedpages.presenter.ProgressViewModel

object ProgressViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ProgressViewModel> {

    /**
     * Each call creates a fresh view model. The repository is looked up by type alone, so only an
     * unnamed SiteRepository definition matches.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): ProgressViewModel =
        ProgressViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
