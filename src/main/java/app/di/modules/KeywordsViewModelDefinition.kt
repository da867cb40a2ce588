package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.rankings.KeywordsViewModel

/**
 * Each call constructs a new KeywordsViewModel from the Android context and the SiteRepository.
 */
object KeywordsViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, KeywordsViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): KeywordsViewModel =
        KeywordsViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
