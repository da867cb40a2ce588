package app.di.modules

import android.content.SharedPreferences
import app.common.di.qualifier.Qualifiers
import app.local.SharedPrefsLocalStore
import app.core.data.util.androidContext
import com.google.gson.Gson

/**
 * Builds a new SharedPrefsLocalStore on each call. Both preference fields have the same type, so
 * swapping the "local" and "registration" names would still compile but hand each field the other
 * file.
 */
object PreferencesDefinition : Function2<n0.d.c.m.a_2, n0.d.c.j.a_2, SharedPrefsLocalStore> {

    // Both preference files are SharedPreferences, told apart by their named qualifier.
    override fun invoke(scope: n0.d.c.m.a_2, params: n0.d.c.j.a_2): SharedPrefsLocalStore =
        SharedPrefsLocalStore(
            context = scope.androidContext(),
            gson = scope.a(Gson::class, null, null),
            localSp = scope.a(SharedPreferences::class, Qualifiers.named("local", "name", "local"), null),
            registrationSp = scope.a(SharedPreferences::class, Qualifiers.named("registration", "name", "registration"), null)
        )
}
