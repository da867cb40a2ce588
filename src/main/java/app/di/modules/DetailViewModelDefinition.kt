package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import settings.detail.DetailViewModel

/**
 * Each call constructs a new DetailViewModel from the Android context and the SiteRepository.
 */
object DetailViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, DetailViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): DetailViewModel =
        DetailViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
