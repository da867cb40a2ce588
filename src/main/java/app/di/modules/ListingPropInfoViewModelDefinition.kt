package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import listing.propinfo.ListingPropInfoViewModel

/**
 * Each call constructs a new ListingPropInfoViewModel, sharing the SiteRepository type used by
 * ListingViewModelDefinition.
 */
object ListingPropInfoViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, ListingPropInfoViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): ListingPropInfoViewModel =
        ListingPropInfoViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
