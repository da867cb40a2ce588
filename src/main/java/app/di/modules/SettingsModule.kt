/*
 * Builds SharedPrefsSettings from the scope's Gson and the settingsSp instance registered under
 * the "settings" qualifier, so that qualified definition must exist in the graph.
 */
package app.di.modules

import app.settings2.SharedPrefsSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SettingsModule : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        return SharedPrefsSettings(
            gson = scope.get(),
            settingsSp = scope.get(named("settings"))
        )
    }
}
