/*
 * Creates the OkHttp disk cache in the app's cache directory, with a size cap of 10,485,760 bytes
 * (1024 × 1024 × 10).
 */
package app.di.modules

import app.ui.ViewUtils
import okhttp3.Cache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HttpCacheModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        val context = ViewUtils.androidContext(scope)
        // The system may clear this directory when storage runs low, so cached responses can
        // vanish.
        val cacheDir = context.cacheDir
        val cacheSize = 1024L * 1024L * 10L // Cache Size = 10 MB
        return Cache(cacheDir, cacheSize)
    }
}
