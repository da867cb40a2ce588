package app.di2

import android.content.SharedPreferences
import app.domain.DomainStorageImpl

object SecurePreferencesFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, DomainStorageImpl> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): DomainStorageImpl {
        // The domain storage is backed by the "secure" preferences
        val qualifier = n0.d.c.k.b("secure")
        val preferences: SharedPreferences = `$this$single`.a(SharedPreferences::class, qualifier, null)
        // Unlike the other storage factories, DomainStorageImpl is given only the preferences and
        // no Gson.
        return DomainStorageImpl(preferences)
    }
}
