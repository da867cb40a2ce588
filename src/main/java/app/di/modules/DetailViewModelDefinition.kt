/*
 * Builds the settings.detail DetailViewModel for Koin from the scope's Android context and its
 * unqualified SiteRepository.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import settings.detail.DetailViewModel

object DetailViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, DetailViewModel> {

    /**
     * A new instance comes from every call. Resolution fails if the scope has no SiteRepository
     * definition.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): DetailViewModel =
        DetailViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
