/*
 * Builds an OkHttp response cache from the Android context that Koin holds. networkModule binds it
 * as a factory, so each lookup makes a new Cache over the same directory.
 */
package app.di2

import okhttp3.Cache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CacheFactory : Function2<Scope, DefinitionParameters, Cache> {
    override fun invoke(receiver: Scope, parameterHolder: DefinitionParameters): Cache {
        val context = receiver.androidContext()
        // 10 MiB HTTP cache in the app's cache directory.
        return Cache(context.cacheDir, 10L * 1024L * 1024L)
    }
}
