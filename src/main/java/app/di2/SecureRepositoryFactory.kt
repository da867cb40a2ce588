/*
 * Builds a TokenStorageImpl from the SharedPreferences bound to the "secure" qualifier and the
 * Gson instance, both resolved from the Koin scope.
 */
package app.di2

import android.content.SharedPreferences
import app.token.TokenStorageImpl
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier

object SecureRepositoryFactory : Function2<Scope, DefinitionParameters, TokenStorageImpl> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): TokenStorageImpl {
        val qualifier = StringQualifier("secure")
        // The same qualifier is used by SecurePreferencesFactory, so token and domain data share
        // one preferences definition.
        val preferences: SharedPreferences = `$this$single`.get(SharedPreferences::class, qualifier, null)
        return TokenStorageImpl(preferences, `$this$single`.get(Gson::class, null, null))
    }
}
