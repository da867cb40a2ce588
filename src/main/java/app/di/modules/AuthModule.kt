/*
 * Koin factory that ignores its parameters and builds a SettingsViewModel from the Android context
 * and the repository that the scope resolves for the constructor.
 */
package app.di.modules

import app.settings.SettingsViewModel
import app.ui.ViewUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = SettingsViewModel(
        context = ViewUtils.androidContext(scope),
        repository = scope.get()
    )
}
