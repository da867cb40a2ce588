package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.screens.dashboard.DashboardViewModel

/**
 * Each call constructs a new DashboardViewModel from the Android context and the SiteRepository.
 */
object DashboardViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, DashboardViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): DashboardViewModel =
        DashboardViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
