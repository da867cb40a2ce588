/*
 * Rewrites each request by putting the stored domain in place of the URL placeholder and adding
 * fixed SDK-Version, User-Agent and Connection: close headers. A missing domain, or a URL that no
 * longer parses after the replacement, aborts the request with an IOException.
 */
package chat.network.auth

import app.domain.DomainStorage
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class DomainHeaderInterceptor(private val domainRepository: DomainStorage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val domain = domainRepository.domain ?: throw IOException("wrong domain")
        // the stored domain replaces the _dps_ placeholder of the request URL
        val dps = originalRequest.url().toString().replace("_dps_", domain)
        // HttpUrl.parse returns null for an invalid URL, which the next line turns into an
        // IOException.
        val dpsHttpUrl = HttpUrl.parse(dps)
        dpsHttpUrl ?: throw IOException("wrong domain")

        val newRequest = originalRequest.newBuilder()
            .addHeader("SDK-Version", "3.0.7-beta.04")
            .addHeader("User-Agent", "SDK android")
            .addHeader("Connection", "close")
            .url(dpsHttpUrl)
            .build()

        return chain.proceed(newRequest)
    }

}
