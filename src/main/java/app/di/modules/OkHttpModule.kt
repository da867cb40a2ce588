/*
 * Builds the shared OkHttpClient. It takes the Cache defined in the Koin scope, sets timeouts, and
 * chains three application interceptors, which handle every call in the order they are added.
 */
package app.di.modules

import app.network.AuthInterceptor
import app.net.logging.LoggingInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OkHttpModule : Function2<Scope, DefinitionParameters, Any> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): Any {
        val cache = scope.get<Cache>()
        val loggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs only the request line and response status, without headers or bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        return OkHttpClient.Builder()
            .apply {
                connectTimeout(15, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)
                // The write limit of three minutes is far above the 15-second connect and read
                // limits, so slow request uploads can finish while stalled connections or
                // responses still fail after 15 seconds.
                writeTimeout(3, TimeUnit.MINUTES)
                // Application interceptors run in the order they are added. This logger therefore
                // records each request before AuthInterceptor and LoggingInterceptor handle it,
                // and it sees the response last.
                addInterceptor(loggingInterceptor)
                addInterceptor(AuthInterceptor())
                addInterceptor(LoggingInterceptor())
                cache(cache)
            }.build()
    }
}
