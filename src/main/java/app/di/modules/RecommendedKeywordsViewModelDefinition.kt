package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.torrirex.keywords.RecommendedKeywordsViewModel

/**
 * Each call constructs a new RecommendedKeywordsViewModel from the Android context and the
 * SiteRepository, like the other torrirex screens.
 */
object RecommendedKeywordsViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RecommendedKeywordsViewModel> {

    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): RecommendedKeywordsViewModel =
        RecommendedKeywordsViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
