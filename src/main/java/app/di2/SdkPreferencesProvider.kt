/*
 * Opens the app-private SharedPreferences file "hc.sdk.sp" for Koin, using the Android context
 * registered with the scope.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

object SdkPreferencesProvider : Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(`$this$single`: Scope, it: DefinitionParameters): SharedPreferences {
        // androidContext() throws if Koin was started without an Android context.
        val context: Context = `$this$single`.androidContext()
        return context.getSharedPreferences("hc.sdk.sp", Context.MODE_PRIVATE)
    }
}
