package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.sitepages.SitePagesViewModel

/**
 * Each call constructs a new SitePagesViewModel from the Android context and the SiteRepository.
 */
object SitePagesViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, SitePagesViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): SitePagesViewModel =
        SitePagesViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
