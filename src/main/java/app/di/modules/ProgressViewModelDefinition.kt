package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.ui.linkedpages.presenter.ProgressViewModel

/**
 * Each call constructs a new ProgressViewModel from the Android context and the SiteRepository.
 */
object ProgressViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, ProgressViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): ProgressViewModel =
        ProgressViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
