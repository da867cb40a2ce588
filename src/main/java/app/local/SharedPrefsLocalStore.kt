/*
 * Implements LocalDataStore over two SharedPreferences files: localPrefs holds the device id and
 * the notifications flag, and registrationPrefs holds everything tied to the signed-in site and
 * account. Objects such as the profile and engine list are stored as Gson JSON strings and parsed
 * back on each read, with defaults when nothing is stored. clear() wipes only registrationPrefs,
 * so the device id and notification setting survive sign-out. Each save goes through the androidx
 * edit extension, which applies the change asynchronously by default.
 */
package app.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import app.core.device.DeviceIdProvider
import l.a.e.f.navitem.DefaultNavItem
import app.model.UserInfo
import com.google.gson.Gson

class SharedPrefsLocalStore(
    context: Context,
    private val gson: Gson,
    private val localPrefs: SharedPreferences,
    private val registrationPrefs: SharedPreferences,
) : LocalDataStore {

    init {
        // The device id is written once: only when it is missing or blank, and only if the
        // provider returns a non-null id; otherwise getDeviceId reads back an empty string.
        if (localPrefs.getString("device_id", null).orEmpty().isBlank()) {
            DeviceIdProvider(context).id?.let {
                localPrefs.edit {
                    putString("device_id", it.toString())
                }
            }
        }
    }

    override fun saveSiteId(id: String) {
        registrationPrefs.edit { putString(KEY_SITE_ID, id) }
    }

    override fun saveDomain(domain: String) {
        registrationPrefs.edit { putString(KEY_DOMAIN, domain) }
    }

    override fun saveEmail(email: String) {
        registrationPrefs.edit { putString(KEY_EMAIL, email) }
    }

    override fun clear() {
        registrationPrefs.edit { clear() }
        Log.w("LocalData", "cleared")
    }

    override fun saveUserInfo(userInfo: UserInfo) {
        registrationPrefs.edit { putString(KEY_USER_INFO, gson.toJson(userInfo)) }
    }

    override fun saveFirebaseToken(token: String) {
        registrationPrefs.edit { putString(KEY_FIREBASE_TOKEN, token) }
        // A newly saved token always starts as not yet valid; markFirebaseTokenValid sets the flag
        // later.
        registrationPrefs.edit { putBoolean(KEY_FIREBASE_TOKEN_VALID, false) }
    }

    override fun getEngines(): List<DefaultNavItem> {
        // Gson returns null for a null JSON string, so with nothing saved this yields an empty
        // list.
        return gson.fromJson(
            registrationPrefs.getString(KEY_SITE_ENGINES, null),
            EngineListToken().type
        )
            ?: emptyList()
    }

    override fun getFirebaseToken(): String {
        return registrationPrefs.getString(KEY_FIREBASE_TOKEN, "").orEmpty()
    }

    override fun getUserInfo(): UserInfo {
        // Same null handling as getEngines: with no saved profile a default UserInfo is returned.
        return gson.fromJson(
            registrationPrefs.getString(KEY_USER_INFO, null),
            UserInfo::class.java
        ) ?: UserInfo()
    }

    override fun getDomain() = registrationPrefs.getString(KEY_DOMAIN, null) ?: ""

    /**
     * A missing token reads as an empty string, and AuthInterceptor then adds no auth header.
     */
    override fun getAuthToken() = registrationPrefs.getString(KEY_AUTH_TOKEN, null) ?: ""

    override fun getDeviceId(): String {
        return localPrefs.getString("device_id", null).orEmpty()
    }

    override fun isSignedIn() = registrationPrefs.getBoolean(KEY_SIGNED_IN, false)

    override fun markSignedIn() {
        registrationPrefs.edit { putBoolean(KEY_SIGNED_IN, true) }
    }

    // The password is not kept on the device, and one kept by an earlier version is removed:
    // the auth token stands for the session.
    override fun savePassword(password: String) {
        registrationPrefs.edit { remove(KEY_PASSWORD) }
    }

    override fun saveAccountId(id: Int) {
        registrationPrefs.edit { putInt(KEY_ACCOUNT_ID, id) }
    }

    override fun saveAuthTokenValue(token: String) {
        registrationPrefs.edit { putString(KEY_AUTH_TOKEN, token) }
    }

    override fun getSiteIdValue(): String {
        return registrationPrefs.getString(KEY_SITE_ID, "").orEmpty()
    }

    override fun saveEngines(engines: List<DefaultNavItem>) {
        registrationPrefs.edit { putString(KEY_SITE_ENGINES, gson.toJson(engines)) }
    }

    override fun markFirebaseTokenValid() {
        registrationPrefs.edit { putBoolean(KEY_FIREBASE_TOKEN_VALID, true) }
    }

    override fun isFirebaseTokenValid(): Boolean {
        return registrationPrefs.getBoolean(KEY_FIREBASE_TOKEN_VALID, false)
    }

    override fun isPremium() = registrationPrefs.getBoolean(KEY_PREMIUM, false)

    override fun savePremium(premium: Boolean) {
        registrationPrefs.edit { putBoolean(KEY_PREMIUM, premium) }
    }

    /**
     * Kept in localPrefs with a default of true, so clear() does not reset it.
     */
    override fun isNotificationsEnabled() = localPrefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)

    /**
     * Key names for the preference entries; the device id key is written inline as a literal
     * instead.
     */
    private companion object {
        const val KEY_SITE_ID = "SITE_ID"
        const val KEY_DOMAIN = "domain"
        const val KEY_EMAIL = "EMAIL"
        const val KEY_USER_INFO = "USER_INFO"
        const val KEY_FIREBASE_TOKEN = "FIREBASE_TOKEN"
        const val KEY_FIREBASE_TOKEN_VALID = "FIREBASE_TOKEN_VALID"
        const val KEY_SITE_ENGINES = "CURRENT_SITE_ENGINES"
        const val KEY_AUTH_TOKEN = "AUTH_TOKEN"
        const val KEY_SIGNED_IN = "SIGNED_IN"
        const val KEY_PASSWORD = "PASSWORD"
        const val KEY_ACCOUNT_ID = "ACCOUNT_ID"
        const val KEY_PREMIUM = "PREMIUM"
        const val KEY_NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED"
    }

}
