/*
 * Builds the app.ui.linkedpages LinkedPagesViewModel for Koin from the Android context and the
 * SiteRepository that the given scope resolves.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.ui.linkedpages.LinkedPagesViewModel

object LinkedPagesViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, LinkedPagesViewModel> {

    /**
     * Each call returns a new instance. The repository lookup uses no qualifier, so it matches
     * only an unnamed SiteRepository definition.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): LinkedPagesViewModel =
        LinkedPagesViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
