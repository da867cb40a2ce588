/*
 * Assembles the OkHttpClients that the client definitions request, each with fixed timeouts, the
 * shared cache and a domain header interceptor. Callers pick the optional secure-header or auth
 * interceptor, and two logging interceptors are added when debug logging is on for the HCLog tag.
 */
package app.di2

import chat.network.auth.AuthInterceptor
import chat.network.auth.DomainHeaderInterceptor
import app.domain.DomainStorage
import app.net.logging.LoggingInterceptor
import java.util.concurrent.TimeUnit
import android.util.Log
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {

    fun createClient(
        cache: Cache,
        domainRepository: DomainStorage,
        secureHeaderInterceptor: Interceptor? = null,
        authInterceptor: AuthInterceptor? = null,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
        clientBuilder.readTimeout(15, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(3, TimeUnit.MINUTES)
        // Application interceptors run in the order added, so the domain header is set first, then
        // the secure header, then auth, and the logging interceptors last see every header the
        // earlier ones added.
        clientBuilder.addInterceptor(DomainHeaderInterceptor(domainRepository))
        clientBuilder.cache(cache)
        secureHeaderInterceptor?.let {
            clientBuilder.addInterceptor(it)
        }
        authInterceptor?.let {
            clientBuilder.addInterceptor(it)
        }
        // The tag is checked only while the client is built, so turning on HCLog logging later
        // does not change clients that already exist.
        if (Log.isLoggable("HCLog", Log.DEBUG)) {
            clientBuilder.addInterceptor(LoggingInterceptor())

            val logging = HttpLoggingInterceptor()
            // BODY level logs full request and response headers and bodies, including headers that
            // earlier interceptors add.
            logging.level = HttpLoggingInterceptor.Level.BODY
            clientBuilder.addInterceptor(logging)
        }
        return clientBuilder.build()
    }
}
