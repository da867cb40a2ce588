/*
 * Gives Koin a way to build an AccountViewModel from the Android context and the SiteRepository
 * that the given scope resolves.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.account.AccountViewModel

object AccountViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AccountViewModel> {

    /**
     * Each call builds a new view model. The repository is looked up by type alone, with no
     * qualifier and no parameters.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): AccountViewModel =
        AccountViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
