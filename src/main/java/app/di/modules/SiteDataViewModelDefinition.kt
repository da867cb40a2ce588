/*
 * Lets Koin create the app.ui.keywords SiteDataViewModel, handing it the Android context and the
 * SiteRepository found in the scope.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.ui.keywords.SiteDataViewModel

object SiteDataViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SiteDataViewModel> {

    /**
     * Every call builds a fresh instance. Resolution fails if the scope has no unnamed
     * SiteRepository definition.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SiteDataViewModel =
        SiteDataViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
