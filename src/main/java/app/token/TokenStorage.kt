/*
 * Declares per-domain access and refresh tokens, a key token string and registration data. The
 * token reads follow whichever domain was saved last.
 */
package app.token

import com.synevik.library.repository.models.local.InitModel

interface TokenStorage {

    val accessToken: AuthToken?
    val refreshToken: AuthToken?

    val firebaseKeyToken: String?
    var registrationData: InitModel?

    fun saveFirebaseKeyToken(token: String)

    fun setToken(domain: String, token: AuthToken)

    fun setRefreshToken(domain: String?, token: AuthToken)

    fun clearToken()

    /**
     * The customer's access token, null before the customer signed in.
     */
    fun authToken(): AuthToken? = accessToken

    fun clearUser(domain: String? = null)
}
