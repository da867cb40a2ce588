/*
 * Builds the app.screens.settings SettingsViewModel for Koin from the Android context and the
 * scope's unqualified SiteRepository.
 */
package app.di.modules

import app.repo.SiteRepository
import org.koin.android.ext.koin.androidContext
import app.screens.settings.SettingsViewModel

object SettingsViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SettingsViewModel> {

    /**
     * Each call returns a new view model. The repository is resolved with no qualifier and no
     * parameters.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SettingsViewModel =
        SettingsViewModel(
            context = scope.androidContext(),
            repository = scope.get(SiteRepository::class, null, null)
        )
}
