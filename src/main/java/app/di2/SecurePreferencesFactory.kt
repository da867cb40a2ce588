/*
 * Builds a DomainStorageImpl over the SharedPreferences bound to the "secure" qualifier. Unlike
 * the other storage builders here, it passes no Gson instance.
 */
package app.di2

import android.content.SharedPreferences
import app.domain.DomainStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier

object SecurePreferencesFactory : Function2<Scope, DefinitionParameters, DomainStorageImpl> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): DomainStorageImpl {
        // The domain storage is backed by the "secure" preferences
        val qualifier = StringQualifier("secure")
        val preferences: SharedPreferences = `$this$single`.get(SharedPreferences::class, qualifier, null)
        // SecureRepositoryFactory resolves the same "secure" qualifier, so domain and token
        // storage read the same SharedPreferences definition.
        return DomainStorageImpl(preferences)
    }
}
