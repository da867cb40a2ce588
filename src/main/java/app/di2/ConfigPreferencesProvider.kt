package app.di2

import android.content.Context
import android.content.SharedPreferences

object ConfigPreferencesProvider : Function2<n0.d.c.m.a, n0.d.c.j.a, SharedPreferences> {
    override fun invoke(`$this$single`: n0.d.c.m.a, it: n0.d.c.j.a): SharedPreferences {
        val context: Context = l.a.e.g.c.j(`$this$single`)
        // This file is separate from "hc.sdk.settings". Renaming either one drops the values
        // already stored in it.
        return context.getSharedPreferences("hc.sdk.settings.a", Context.MODE_PRIVATE)
    }
}
