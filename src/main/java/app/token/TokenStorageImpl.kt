/*
 * Stores tokens as Gson JSON under a prefix plus the domain, and remembers the latest domain under
 * last_user. Every token read goes through that remembered domain, so saving a token also switches
 * which domain later reads return.
 */
package app.token

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.repository.models.local.InitModel

class TokenStorageImpl(private val preferences: SharedPreferences, private val gson: Gson) : TokenStorage {

    override val accessToken: AuthToken?
        get() = loadToken(KEY_TOKEN)

    override val refreshToken: AuthToken?
        get() = loadToken(KEY_REFRESH_TOKEN)

    override fun clearToken() {
        // Only the last domain's access token is removed; its refresh token and last_user stay.
        val lastUser = getLastUser()
        lastUser?.let {
            preferences
                .edit()
                .remove("$KEY_TOKEN$it")
                .apply()
        }
    }

    override val firebaseKeyToken: String?
        get() = preferences.getString(KEY_FIREBASE_TOKEN, null)

    override fun saveFirebaseKeyToken(token: String) {
        preferences
            .edit()
            .putString(KEY_FIREBASE_TOKEN, token)
            .apply()
    }

    override var registrationData: InitModel?
        get() {
            val data = preferences.getString(KEY_REGISTRATION_DATA, null)

            // With nothing stored Gson returns null. A null assignment is written as the JSON text
            // null, which also reads back as null.
            return gson.fromJson(data, InitModel::class.java)
        }
        set(value) {
            preferences
                .edit()
                .putString(KEY_REGISTRATION_DATA, gson.toJson(value))
                .apply()
        }

    override fun setToken(domain: String, token: AuthToken) {
        saveToken(domain, KEY_TOKEN, token)
    }

    override fun setRefreshToken(domain: String?, token: AuthToken) {
        // A null domain skips saving, leaving the previous refresh token in place.
        domain?.let {
            saveToken(it, KEY_REFRESH_TOKEN, token)
        }
    }

    private fun saveToken(domain: String, key: String, token: AuthToken) {
        // Fills in the domain only when it is blank, changing the caller's object; a token already
        // holding another domain keeps it.
        if (token.domain.isNullOrBlank()) {
            token.domain = domain
        }

        val editor = preferences.edit()

        // For example, key_token_ with domain shop gives key_token_shop. Both writes share one
        // editor and are applied together.
        editor.putString("$key$domain", gson.toJson(token))
        editor.putString(KEY_LAST_USER, domain)

        editor.apply()
    }

    private fun loadToken(key: String): AuthToken? {
        val lastUser = getLastUser()
        if (lastUser != null) {
            val tokenString = preferences.getString("$key$lastUser", null)
            if (tokenString != null) {
                return gson.fromJson(tokenString, AuthToken::class.java)
            }
        }

        return null
    }

    private fun getLastUser(): String? {
        return preferences.getString(KEY_LAST_USER, null)
    }

    override fun clearUser(domain: String?) {
        // If both are null, the templates below build keys ending in the text null.
        val lastUser = domain ?: getLastUser()
        try {
            // Removing last_user leaves token lookups without a domain, so both token reads return
            // null until the next save.
            preferences.edit()
                .remove(KEY_LAST_USER)
                .remove(KEY_USER_EMAIL)
                .remove("$KEY_TOKEN$lastUser")
                .remove("$KEY_REFRESH_TOKEN$lastUser")
                .apply()
        } catch (e: Exception) {
        }
    }

    companion object {
        private const val KEY_LAST_USER = "last_user"
        private const val KEY_USER_EMAIL = "user_email"

        private const val KEY_TOKEN = "key_token_"
        private const val KEY_REFRESH_TOKEN = "key_refresh_token_"
        private const val KEY_FIREBASE_TOKEN = "firebase_key_token"
        private const val KEY_REGISTRATION_DATA = "registration_data"
    }
}
