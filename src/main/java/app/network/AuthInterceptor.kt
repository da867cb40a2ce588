/*
 * OkHttp interceptor that rebuilds every request with a Connection: close header and, when a
 * stored auth token is present, a token header, then forwards it through the chain's internal
 * proceed overload. The local store is resolved from Koin on first use and reused afterwards.
 */
package app.network

import app.local.LocalDataStore
import com.fenbeno.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.http.RealInterceptorChain
import org.koin.core.KoinComponent
import org.koin.core.get

class AuthInterceptor : Interceptor, KoinComponent {

    private val localStore by lazy(LazyThreadSafetyMode.NONE) { get<LocalDataStore>() }

    override fun intercept(chain: Interceptor.Chain): Response {

        // The cast exposes proceed with stream allocation, stream and connection; any other chain
        // type throws ClassCastException here.
        chain as RealInterceptorChain

        val request = chain.request()

        val token = localStore.getAuthToken()

        val builder = request.newBuilder()
        builder.addHeader("Connection", "close")
        builder.method(request.method(), request.body())
        if (token.isNotBlank()) {
            // the header carrying the token depends on the build flavor
            if (BuildConfig.FLAVOR != "online") {
                builder.addHeader("ApiAuthToken", token)
            } else {
                builder.addHeader("Authorization", token)
            }
        }

        return chain.proceed(
            builder.build(),
            chain.streamAllocation(),
            chain.httpStream(),
            chain.connection() as RealConnection?
        )
    }
}
