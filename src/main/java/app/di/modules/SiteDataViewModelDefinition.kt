package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.ui.keywords.SiteDataViewModel

/**
 * Each call constructs a new SiteDataViewModel from the Android context and the SiteRepository.
 */
object SiteDataViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, SiteDataViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): SiteDataViewModel =
        SiteDataViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
