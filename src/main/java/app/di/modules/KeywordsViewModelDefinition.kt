/*
 * Gives Koin a way to create a KeywordsViewModel from the Android context and the SiteRepository
 * resolved in the supplied scope.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.rankings.KeywordsViewModel

object KeywordsViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, KeywordsViewModel> {

    /**
     * Each call constructs a new view model. The repository is fetched by type alone, with no
     * qualifier or parameters.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): KeywordsViewModel =
        KeywordsViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
