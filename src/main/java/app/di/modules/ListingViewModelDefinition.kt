/*
 * Lets Koin create the listing.viewmodel ListingViewModel, handing it the Android context and the
 * SiteRepository resolved in the scope.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import listing.viewmodel.ListingViewModel

object ListingViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ListingViewModel> {

    /**
     * Each call makes a fresh instance. Resolution fails if the scope has no SiteRepository
     * definition.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): ListingViewModel =
        ListingViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
