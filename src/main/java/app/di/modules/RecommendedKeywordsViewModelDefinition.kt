package app.di.modules

import app.repo.SiteRepository
import app.core.data.util.androidContext
import app.torrirex.keywords.RecommendedKeywordsViewModel

/**
 * Each call constructs a new RecommendedKeywordsViewModel from the Android context and the
 * SiteRepository, like the other torrirex screens.
 */
object RecommendedKeywordsViewModelDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, RecommendedKeywordsViewModel> {

    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): RecommendedKeywordsViewModel =
        RecommendedKeywordsViewModel(
            context = scope.androidContext(),
            repository = scope.a(SiteRepository::class, null, null)
        )
}
