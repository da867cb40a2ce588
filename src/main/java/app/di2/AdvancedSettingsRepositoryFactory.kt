/*
 * Builds a ChatSettingsImpl from the SharedPreferences bound to the "advanced" qualifier and the
 * Gson instance, both resolved from the Koin scope passed in.
 */
package app.di2

import android.content.SharedPreferences
import app.options.ChatSettingsImpl
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier

object AdvancedSettingsRepositoryFactory : Function2<Scope, DefinitionParameters, ChatSettingsImpl> {
    override fun invoke(
        `$this$single`: Scope,
        it: DefinitionParameters
    ): ChatSettingsImpl {
        val qualifier = StringQualifier("advanced")
        // Koin's get throws when no SharedPreferences definition carries this qualifier, so the
        // settings object is never built without its backing store.
        val preferences: SharedPreferences = `$this$single`.get(SharedPreferences::class, qualifier, null)
        return ChatSettingsImpl(preferences, `$this$single`.get(Gson::class, null, null))
    }
}
