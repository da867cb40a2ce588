/*
 * Builds a SessionStorageImpl from the SharedPreferences bound to the "client" qualifier and the
 * Gson instance, both resolved from the Koin scope.
 */
package app.di2

import android.content.SharedPreferences
import app.session.SessionStorageImpl
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier

object ClientRepositoryFactory : Function2<Scope, DefinitionParameters, SessionStorageImpl> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): SessionStorageImpl {
        val qualifier = StringQualifier("client")
        // The qualifier picks one SharedPreferences definition among several; if none is
        // registered under "client", get throws.
        val preferences: SharedPreferences = `$this$single`.get(SharedPreferences::class, qualifier, null)
        return SessionStorageImpl(preferences, `$this$single`.get(Gson::class, null, null))
    }
}
