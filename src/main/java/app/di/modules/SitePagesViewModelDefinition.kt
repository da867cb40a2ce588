/*
 * Gives Koin a way to build a SitePagesViewModel from the scope's Android context and the
 * SiteRepository that scope resolves.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.sitepages.SitePagesViewModel

object SitePagesViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SitePagesViewModel> {

    /**
     * Each call constructs a new view model. The repository is fetched by type alone, with no
     * qualifier or parameters.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SitePagesViewModel =
        SitePagesViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
