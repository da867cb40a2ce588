package app.di2

import android.content.Context
import android.content.SharedPreferences

object SettingsPreferencesProvider : Function2<n0.d.c.m.a, n0.d.c.j.a, SharedPreferences> {
    override fun invoke(`$this$single`: n0.d.c.m.a, it: n0.d.c.j.a): SharedPreferences {
        val context: Context = l.a.e.g.c.j(`$this$single`)
        // Differs from "hc.sdk.settings.a" only by the suffix. Keep both names unchanged, or
        // stored values are lost.
        return context.getSharedPreferences("hc.sdk.settings", Context.MODE_PRIVATE)
    }
}
