package app.di2

import android.content.Context
import android.content.SharedPreferences

object ClientPreferencesProvider : Function2<n0.d.c.m.a, n0.d.c.j.a, SharedPreferences> {
    override fun invoke(`$this$single`: n0.d.c.m.a, it: n0.d.c.j.a): SharedPreferences {
        val context: Context = l.a.e.g.c.j(`$this$single`)
        // MODE_PRIVATE keeps this file to this app. Renaming it leaves the stored client data
        // behind.
        return context.getSharedPreferences("hc.sdk.client", Context.MODE_PRIVATE)
    }
}
