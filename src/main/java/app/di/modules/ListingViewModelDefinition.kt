package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import listing.viewmodel.ListingViewModel

/**
 * Each call constructs a new ListingViewModel from the Android context and the SiteRepository.
 */
object ListingViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, ListingViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): ListingViewModel =
        ListingViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
