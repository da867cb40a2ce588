/*
 * Opens the app-private SharedPreferences file "hc.sdk.settings.a" for Koin, using the Android
 * context registered with the scope.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

object ConfigPreferencesProvider : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(`$this$single`: Scope, it: DefinitionParameters): SharedPreferences {
        // The context comes from Koin rather than a parameter, so the definition needs no
        // caller-supplied arguments.
        val context: Context = `$this$single`.androidContext()
        return context.getSharedPreferences("hc.sdk.settings.a", Context.MODE_PRIVATE)
    }
}
