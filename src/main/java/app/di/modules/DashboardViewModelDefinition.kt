/*
 * Lets Koin build a DashboardViewModel by pairing the scope's Android context with the
 * SiteRepository found in that scope.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.screens.dashboard.DashboardViewModel

object DashboardViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, DashboardViewModel> {

    /**
     * Each call returns a fresh instance. The repository is resolved with no qualifier, so only
     * the unnamed SiteRepository definition matches.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): DashboardViewModel =
        DashboardViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
