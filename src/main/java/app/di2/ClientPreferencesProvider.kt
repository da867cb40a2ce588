/*
 * Opens the app-private SharedPreferences file "hc.sdk.client" for Koin, using the Android context
 * registered with the scope.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

object ClientPreferencesProvider : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(`$this$single`: Scope, it: DefinitionParameters): SharedPreferences {
        // androidContext() throws if Koin was started without an Android context, so this
        // definition needs one to be registered first.
        val context: Context = `$this$single`.androidContext()
        return context.getSharedPreferences("hc.sdk.client", Context.MODE_PRIVATE)
    }
}
