package app.di2

import android.content.SharedPreferences
import app.options.ChatSettingsImpl
import com.google.gson.Gson

object AdvancedSettingsRepositoryFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, ChatSettingsImpl> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): ChatSettingsImpl {
        // These preferences back ChatSettingsImpl, which ChatRepository receives as `advanced`
        // under the ChatSettings type.
        val qualifier = n0.d.c.k.b("advanced")
        val preferences: SharedPreferences = `$this$single`.a(SharedPreferences::class, qualifier, null)
        return ChatSettingsImpl(preferences, `$this$single`.a(Gson::class, null, null))
    }
}
