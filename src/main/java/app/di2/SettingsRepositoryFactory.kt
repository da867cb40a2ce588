package app.di2

import android.content.SharedPreferences
import app.options.AppOptionsStorageImpl
import com.google.gson.Gson

object SettingsRepositoryFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, AppOptionsStorageImpl> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): AppOptionsStorageImpl {
        // The qualifier is a plain string, so a typo still compiles and only fails when this
        // factory runs.
        val qualifier = n0.d.c.k.b("settings")
        val preferences: SharedPreferences = `$this$single`.a(SharedPreferences::class, qualifier, null)
        return AppOptionsStorageImpl(preferences, `$this$single`.a(Gson::class, null, null))
    }
}
