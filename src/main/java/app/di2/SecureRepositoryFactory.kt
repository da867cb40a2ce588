package app.di2

import android.content.SharedPreferences
import app.token.TokenStorageImpl
import com.google.gson.Gson

object SecureRepositoryFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, TokenStorageImpl> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): TokenStorageImpl {
        val qualifier = n0.d.c.k.b("secure")
        // Uses the same "secure" qualifier as DomainStorageImpl, so keep their preference keys
        // from overlapping.
        val preferences: SharedPreferences = `$this$single`.a(SharedPreferences::class, qualifier, null)
        return TokenStorageImpl(preferences, `$this$single`.a(Gson::class, null, null))
    }
}
