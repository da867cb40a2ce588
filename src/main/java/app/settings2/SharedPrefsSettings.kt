/*
 * Backs SettingsStore with one SharedPreferences file, storing each setting under a fixed key from
 * the companion object. Every change is written with apply, which returns before the write reaches
 * disk. The menu list is kept as a Gson JSON string and read back through a TypeToken, so the
 * element type survives erasure.
 */
package app.settings2

import android.content.SharedPreferences
import l.a.e.f.navitem.SelectionState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPrefsSettings(
        private val gson: Gson,
        private val settingsSp: SharedPreferences
) : SettingsStore {

    /**
     * A missing domain reads as an empty string rather than null.
     */
    override fun getDomain(): String = settingsSp.getString(DOMAIN, null) ?: ""

    override fun setDomain(organization: String) {
        settingsSp.edit().putString(DOMAIN, organization).apply()
    }

    override fun getMenu(): List<SelectionState>? {
        val json = settingsSp.getString(MENU, null)
        // With no stored menu the JSON is null, and Gson returns null for null input, so callers
        // get null.
        return gson.fromJson(json, MenuListToken().type)
    }

    override fun setMenu(menu: List<SelectionState>) {
        settingsSp.edit().putString(MENU, gson.toJson(menu)).apply()
    }

    override fun getSiteId(): String = settingsSp.getString(SELECTED_SITE_ID, "") ?: ""

    override fun setSiteId(id: String) {
        settingsSp.edit().putString(SELECTED_SITE_ID, id).apply()
    }

    override fun isShowInAppNotifications(): Boolean = settingsSp.getBoolean(SHOW_IN_APP_NOTIFICATIONS, false)

    override fun setShowInAppNotifications(value: Boolean) {
        settingsSp.edit().putBoolean(SHOW_IN_APP_NOTIFICATIONS, value).apply()
    }

    override fun resetNotificationIndex() {
        settingsSp.edit().putInt(NOTIFICATION_INDEX, 0).apply()
    }

    /**
     * Returns the current index and stores the next one, so fresh storage yields 0, then 1, then
     * 2; resetNotificationIndex restarts the count at 0.
     */
    override fun nextNotificationIndex(): Int {
        val index = settingsSp.getInt(NOTIFICATION_INDEX, 0)
        settingsSp.edit().putInt(NOTIFICATION_INDEX, index + 1).apply()
        return index
    }

    override fun isDailyAlarmDisabled(): Boolean = settingsSp.getBoolean(DAILY_ALARM_DISABLED, false)

    override fun setActive(active: Boolean) {
        settingsSp.edit().putBoolean(SUBSCRIPTION_ACTIVE, active).apply()
    }

    override fun clear() {
        settingsSp.edit().clear().apply()
    }

    private class MenuListToken : TypeToken<List<SelectionState>>()

    private companion object {
        const val DOMAIN = "domain"
        const val MENU = "menu"
        const val SELECTED_SITE_ID = "SITE_ID"
        const val SHOW_IN_APP_NOTIFICATIONS = "SHOW_IN_APP_NOTIFICATIONS"
        const val NOTIFICATION_INDEX = "NOTIFICATION_INDEX"
        const val DAILY_ALARM_DISABLED = "DAILY_ALARM_DISABLED"
        const val SUBSCRIPTION_ACTIVE = "SUBSCRIPTION_ACTIVE"
    }
}
