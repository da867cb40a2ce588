package app.di2

import android.content.Context
import android.content.SharedPreferences

object SdkPreferencesProvider : Function2<n0.d.c.m.a, n0.d.c.j.a, SharedPreferences> {
    override fun invoke(`$this$single`: n0.d.c.m.a, it: n0.d.c.j.a): SharedPreferences {
        val context: Context = l.a.e.g.c.j(`$this$single`)
        // Android returns one shared instance per file name within a process. Renaming this file
        // loses its data.
        return context.getSharedPreferences("hc.sdk.sp", Context.MODE_PRIVATE)
    }
}
