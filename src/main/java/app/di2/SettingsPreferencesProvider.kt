/*
 * Opens the app-private SharedPreferences file "hc.sdk.settings" for Koin, using the Android
 * context registered with the scope.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

object SettingsPreferencesProvider : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(`$this$single`: Scope, it: DefinitionParameters): SharedPreferences {
        val context: Context = `$this$single`.androidContext()
        // MODE_PRIVATE limits the file to this app's user ID.
        return context.getSharedPreferences("hc.sdk.settings", Context.MODE_PRIVATE)
    }
}
