/*
 * Gives Koin a way to create a SearchEnginesViewModel, passing it the Android context and the
 * SiteRepository resolved in the given scope.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.engines.SearchEnginesViewModel

object SearchEnginesViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SearchEnginesViewModel> {

    /**
     * A new instance comes from every call. androidContext() resolves only once Koin has been
     * started with an Android context.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SearchEnginesViewModel =
        SearchEnginesViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
