/*
 * Adds a product and secret Bearer Authorization header from the stored registration data to each
 * request. It uses product 0 and an empty secret when nothing is stored, the same header form as
 * AuthInterceptor's login call.
 */
package chat.network.auth

import app.token.TokenStorage
import okhttp3.Interceptor
import okhttp3.Response

class SecureHeaderInterceptor(private val secureRepository: TokenStorage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val product = secureRepository.registrationData?.id ?: 0
        val secret = secureRepository.registrationData?.secret ?: ""
        val authValue = "Bearer product=\"$product\" secret=\"$secret\""

        // addHeader appends, so any Authorization header already on the request is kept alongside
        // this one.
        val newRequest = originalRequest.newBuilder()
            .addHeader("Authorization", authValue)
            .method(originalRequest.method(), originalRequest.body())
            .build()

        return chain.proceed(newRequest)
    }
}
