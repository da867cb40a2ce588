package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.engines.SearchEnginesViewModel

/**
 * Each call constructs a new SearchEnginesViewModel from the Android context and the
 * SiteRepository.
 */
object SearchEnginesViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, SearchEnginesViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): SearchEnginesViewModel =
        SearchEnginesViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
