/*
 * Assembles a SharedPrefsLocalStore for Koin from the Android context, a Gson instance and two
 * SharedPreferences files, all resolved from the same scope.
 */
package app.di.modules

import android.content.SharedPreferences
import org.koin.core.qualifier.named
import app.local.SharedPrefsLocalStore
import org.koin.android.ext.koin.androidContext
import com.google.gson.Gson

/**
 * The names "local" and "registration" must match the qualifiers under which the two
 * SharedPreferences are declared, or resolution fails. Swapping them would pass each file to the
 * other parameter.
 */
object PreferencesDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SharedPrefsLocalStore> {

    // Both preference files are SharedPreferences, told apart by their named qualifier.
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SharedPrefsLocalStore =
        SharedPrefsLocalStore(
            context = scope.androidContext(),
            gson = scope.get(Gson::class, null, null),
            localPrefs = scope.get(SharedPreferences::class, named("local"), null),
            registrationPrefs = scope.get(SharedPreferences::class, named("registration"), null)
        )
}
