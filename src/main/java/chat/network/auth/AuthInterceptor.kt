/*
 * An OkHttp interceptor that adds an Authorization header to every request, logging in or
 * refreshing the token first when needed. intercept judges the stored access token by its age. It
 * otherwise calls fetchAuthResponse or the refresh endpoint, and saveAuthResponse stores the
 * resulting tokens and customer id. The AtomicBoolean refreshing is shared by intercept and
 * fetchAuthResponse as a spin lock, so one thread at a time calls the auth API. All calls here are
 * synchronous on the interceptor's thread.
 */
package chat.network.auth

import app.domain.DomainStorage
import app.session.SessionStorage
import app.token.AuthToken
import app.token.TokenStorage
import com.synevik.library.repository.models.remote.auth.NAuthResponse
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Response
import repository.remote.api.AuthApi

class AuthInterceptor(
    private val api: AuthApi,
    private val domainRepository: DomainStorage,
    private val customerRepository: SessionStorage,
    private val secureRepository: TokenStorage
) : Interceptor {

    /**
     * The flag is true while a thread holds the right to call the login or refresh endpoint.
     */
    private val refreshing = AtomicBoolean(false)

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        var authToken: AuthToken? = secureRepository.accessToken
        if (authToken != null) {
            val currentTime = System.currentTimeMillis()
            // createdAt is in milliseconds and expiresIn is in seconds, and the division
            // truncates. For example, createdAt 1,000,000 and now 4,601,000 give 3601 s, which
            // exceeds 3600. An age of 3600.9 s counts as 3600 and does not.
            val expiringTime = (currentTime - authToken.createdAt) / 1000
            val needToUpdate = expiringTime > authToken.expiresIn
            // an expired token is refreshed, or a new login is made when no refresh token is stored
            if (needToUpdate) {
                val refreshToken = secureRepository.refreshToken
                authToken = if (refreshToken == null) {
                    val authResponse = fetchAuthResponse()
                    saveAuthResponse(authResponse)
                } else {
                    // Waits in one-second steps until the refreshing flag is free, then takes it. This
                    // blocks the OkHttp thread that runs the request.
                    while (!refreshing.compareAndSet(false, true)) Thread.sleep(1000)
                    // This re-checks after taking the flag. A token that another thread refreshed
                    // while this one waited is reused without a second call.
                    val stored = secureRepository.accessToken
                    if (stored != null && (System.currentTimeMillis() - stored.createdAt) / 1000 <= stored.expiresIn) {
                        refreshing.set(false)
                        stored
                    } else {
                        val refreshed = try {
                            // Prefers the newest stored refresh token, and falls back to the one
                            // read before waiting.
                            val bearToken = (secureRepository.refreshToken ?: refreshToken).token
                            val authHeader = (stored ?: authToken).toString()
                            // A null body is turned into an exception so that it takes the same
                            // null path as a failed call, which then falls through to a new login.
                            val response = api.refreshToken(bearToken, mapOf("Authorization" to authHeader)).execute().body()
                                ?: throw IllegalStateException()
                            response
                        } catch (e: Exception) {
                            null
                        }
                        if (refreshed != null) {
                            // The finally block frees the flag even if saving throws.
                            try {
                                saveAuthResponse(refreshed)
                            } finally {
                                refreshing.set(false)
                            }
                        } else {
                            // The flag must be freed first, because fetchAuthResponse waits for it
                            // to be clear and then takes it. Keeping it held would stall that
                            // thread for good.
                            refreshing.set(false)
                            saveAuthResponse(fetchAuthResponse())
                        }
                    }
                }
            }
        } else {
            val authResponse = fetchAuthResponse()
            authToken = saveAuthResponse(authResponse)
        }

        // If no token could be obtained, the header value is an empty string. The method and body
        // are carried over unchanged.
        val newRequest = originalRequest.newBuilder()
            .addHeader("Authorization", authToken?.toString() ?: "")
            .method(originalRequest.method(), originalRequest.body())
            .build()

        return chain.proceed(newRequest)
    }

    /**
     * Both tokens are built with the same domain and expiresIn. Each is stored only when non-null,
     * and the customer id is stored when present. A null response or null data returns null, but a
     * missing domain still throws.
     */
    fun saveAuthResponse(authResponse: NAuthResponse?): AuthToken? {
        val data = authResponse?.data
        val userId = authResponse?.customerId

        val domain = domainRepository.domain ?: throw RuntimeException("Domain not found")
        val auth = data?.let {
            AuthToken(
                domain,
                data.accessToken,
                data.expiresIn
            )
        }
        val refresh = data?.let {
            AuthToken(
                domain,
                data.refreshToken,
                data.expiresIn
            )
        }

        if (auth != null) {
            secureRepository.setToken(domain, auth)
        }
        if (refresh != null) {
            secureRepository.setRefreshToken(domain, refresh)
        }

        userId?.let { id ->
            customerRepository.userId = id.toInt()
        }

        return auth
    }

    fun fetchAuthResponse(): NAuthResponse? {
        // This loop only waits for another holder to finish. The compareAndSet loop below is what
        // claims the flag.
        while (refreshing.get()) Thread.sleep(1000)

        val domain = domainRepository.domain ?: throw RuntimeException("Domain not found")

        var authResponse: NAuthResponse? = null
        val modelId = customerRepository.userModelId
        // A customer id is sent only when no model id is stored.
        val customerId = if (modelId == null) customerRepository.userId else null
        val deviceId = customerRepository.deviceId
        val product = secureRepository.registrationData?.id ?: 0
        val secret = secureRepository.registrationData?.secret ?: ""

        val authHeader = "Bearer product=\"$product\" secret=\"$secret\""
        while (!refreshing.compareAndSet(false, true)) Thread.sleep(1000)
        try {
            authResponse = api.login(
                domain,
                modelId,
                customerId,
                deviceId,
                mapOf("Authorization" to authHeader)
            ).execute().body()
        } catch (e: Exception) {
            // Failures are printed and give a null result, which the callers pass on to
            // saveAuthResponse.
            e.printStackTrace()
        } finally {
            refreshing.set(false)
        }
        return authResponse
    }
}
