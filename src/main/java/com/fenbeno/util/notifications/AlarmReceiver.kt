/*
 * Handles the alarm broadcast by showing the next text from a bundled notification schedule. It
 * does nothing when there is no auth token, when the user is restricted, or when notifications are
 * off. Otherwise it parses notifications_schedule.json from assets on every broadcast and picks an
 * entry by the stored index.
 */
package com.fenbeno.util.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.repo.SiteRepository
import app.schedule.ScheduleModel
import app.notification.MessageData
import app.notification.NotificationHelper
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.koin.core.KoinComponent
import org.koin.core.inject

class AlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val appState: SiteRepository by inject()

    private val messageBus: NotificationHelper by inject()

    override fun onReceive(context: Context, intent: Intent) {
        if (appState.localStore.getAuthToken().isBlank() || appState.userInfo.isRestricted) {
            return
        }
        if (appState.localStore.isNotificationsEnabled()) {
            val schedule = Gson().fromJson(
                context.assets.open("notifications_schedule.json").bufferedReader().use { it.readText() }
                , ScheduleModel::class.java)
            var text: String? = null
            if (schedule.schedule.isNotEmpty()) {
                var sch = appState.settingsStore.nextNotificationIndex()
                // An index past the end wraps to the first entry and resets the stored index, so
                // with 3 entries, index 3 shows entry 0.
                if (sch >= schedule.schedule.size) {
                    sch = 0
                    appState.settingsStore.resetNotificationIndex()
                }
                text = schedule.schedule[sch]
            }

            // text stays null only when the schedule is empty, and then nothing is shown.
            if (null != text) {
                messageBus.showMessage(MessageData(RemoteMessage(Bundle().apply {
                    putString("message", text)
                })).apply {
                    this.text = text
                })
            }
        }
    }
}
