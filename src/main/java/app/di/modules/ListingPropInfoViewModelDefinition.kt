/*
 * Gives Koin a way to build the listing.propinfo ListingPropInfoViewModel from the scope's Android
 * context and its SiteRepository.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import listing.propinfo.ListingPropInfoViewModel

object ListingPropInfoViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ListingPropInfoViewModel> {

    /**
     * Every call constructs a new view model. The repository is resolved by type alone, with no
     * qualifier and no parameters.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): ListingPropInfoViewModel =
        ListingPropInfoViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
