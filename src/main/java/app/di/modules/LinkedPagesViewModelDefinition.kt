package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.ui.linkedpages.LinkedPagesViewModel

/**
 * Each call constructs a new LinkedPagesViewModel from the Android context and the SiteRepository.
 */
object LinkedPagesViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, LinkedPagesViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): LinkedPagesViewModel =
        LinkedPagesViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
