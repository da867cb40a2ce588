/*
 * Lets Koin build a LanguageViewModel, passing it the scope's Android context and the
 * SiteRepository that scope resolves.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.settings.language.LanguageViewModel

object LanguageViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, LanguageViewModel> {

    /**
     * A fresh view model comes from each call. androidContext() only works once Koin has been
     * given an Android context.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): LanguageViewModel =
        LanguageViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
