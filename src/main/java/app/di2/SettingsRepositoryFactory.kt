/*
 * Builds an AppOptionsStorageImpl from the SharedPreferences bound to the "settings" qualifier and
 * the Gson instance, both resolved from the Koin scope.
 */
package app.di2

import android.content.SharedPreferences
import app.options.AppOptionsStorageImpl
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier

object SettingsRepositoryFactory : Function2<Scope, DefinitionParameters, AppOptionsStorageImpl> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): AppOptionsStorageImpl {
        val qualifier = StringQualifier("settings")
        // If no SharedPreferences definition is registered under "settings", get throws and no
        // options storage is created.
        val preferences: SharedPreferences = `$this$single`.get(SharedPreferences::class, qualifier, null)
        return AppOptionsStorageImpl(preferences, `$this$single`.get(Gson::class, null, null))
    }
}
