/*
 * Front for site and account data that combines the remote repository, the local store and the
 * settings store. Reads such as domain, siteId and userInfo go to the local store on every access,
 * while getSites and getProfile delegate to the remote side. saveSite and clear write to both the
 * local store and the settings store, keeping the site id and domain in step across them.
 */
package app.repo

import l.a.e.f.navitem.DefaultNavItem
import app.local.LocalDataStore
import app.model.UserSite
import app.settings2.SettingsStore
import app.ui.Repository

class SiteRepository(
    val remoteStore: Repository,
    val localStore: LocalDataStore,
    val settingsStore: SettingsStore,
) {

    var ready = false
    var busy = false

    val deviceId get() = localStore.getDeviceId()

    /** Whether the user's plan is paid, as last read from the profile. */
    val spIsPremium get() = localStore.isPremium()

    fun saveSpIsPremium(premium: Boolean) = localStore.savePremium(premium)

    fun getSettingsValue() = settingsStore.getSiteId()

    fun getSites(withUserInfo: Boolean = false) = remoteStore.getSites(withUserInfo)

    val userInfo get() = localStore.getUserInfo()

    fun getProfile() = remoteStore.getUserInfo()

    val domain get() = localStore.getDomain()

    val siteId get() = localStore.getSiteIdValue()

    fun saveDomain(domain: String) {
        localStore.saveDomain(domain)
    }

    fun saveAuthToken(token: String) {
        localStore.saveAuthTokenValue(token)
    }

    fun saveEmail(email: String) {
        localStore.saveEmail(email)
    }

    fun clear() {
        localStore.clear()
        settingsStore.clear()
    }

    fun saveSiteId(id: String) {
        localStore.saveSiteId(id)
    }

    fun saveSite(site: UserSite) {
        saveSiteId(site.siteId)
        settingsStore.setSiteId(site.siteId)
        saveDomain(site.siteName)
        settingsStore.setDomain(site.siteName)
        // Each engine becomes a nav item: title takes its id, subtitle its name and hint its
        // searchEngineId.
        localStore.saveEngines(site.searchEngines.map {
            DefaultNavItem().apply {
                title = it.id
                subtitle = it.name
                hint = it.searchEngineId
            }
        })
    }

}
