package app.settings2

import l.a.e.f.navitem.SelectionState

interface SettingsStore {
    fun getDomain(): String
    fun setDomain(organization: String)
    fun getMenu(): List<SelectionState>?
    fun setMenu(menu: List<SelectionState>)
    fun getSiteId(): String
    fun setSiteId(id: String)
    fun isShowInAppNotifications(): Boolean
    fun setShowInAppNotifications(value: Boolean)
    fun resetNotificationIndex()
    /**
     * Returns the current index and advances it, so calls after a reset yield 0, 1, 2 and so on.
     */
    fun nextNotificationIndex(): Int
    /** Whether the daily tip alarm is off; false until it is turned off. */
    fun isDailyAlarmDisabled(): Boolean
    /** Records whether the user's subscription is active. */
    fun setActive(active: Boolean)
    fun clear()
}
