/*
 * Contract for on-device storage of session state: device id, sign-in flag, auth token, site id
 * and domain, push token and its validity flag, profile, premium flag and the saved engine list.
 */
package app.local

import l.a.e.f.navitem.DefaultNavItem
import app.model.UserInfo

interface LocalDataStore {

    fun getDeviceId(): String

    fun isSignedIn(): Boolean

    fun markSignedIn()

    fun getFirebaseToken(): String

    fun saveFirebaseToken(token: String)

    fun getSiteIdValue(): String

    fun saveSiteId(id: String)

    fun getDomain(): String

    fun saveDomain(domain: String)

    fun saveEmail(email: String)

    fun savePassword(password: String)

    fun saveAccountId(id: Int)

    fun getAuthToken(): String

    fun saveAuthTokenValue(token: String)

    fun saveEngines(engines: List<DefaultNavItem>)
    fun getEngines(): List<DefaultNavItem>

    fun clear()

    fun saveUserInfo(userInfo: UserInfo)

    fun getUserInfo(): UserInfo

    /**
     * In SharedPrefsLocalStore, saving a new push token resets this flag to false until this is
     * called again.
     */
    fun markFirebaseTokenValid()

    fun isFirebaseTokenValid(): Boolean

    fun isPremium(): Boolean

    fun savePremium(premium: Boolean)

    /** Whether the daily tips are shown; true until the user turns them off. */
    fun isNotificationsEnabled(): Boolean

}
