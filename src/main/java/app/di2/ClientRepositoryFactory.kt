package app.di2

import android.content.SharedPreferences
import app.session.SessionStorageImpl
import com.google.gson.Gson

object ClientRepositoryFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, SessionStorageImpl> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): SessionStorageImpl {
        // SessionStorageImpl gets the "client" preferences plus Gson. The string must match its
        // registration exactly, including case.
        val qualifier = n0.d.c.k.b("client")
        val preferences: SharedPreferences = `$this$single`.a(SharedPreferences::class, qualifier, null)
        return SessionStorageImpl(preferences, `$this$single`.a(Gson::class, null, null))
    }
}
