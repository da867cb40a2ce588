/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is saved to the local store, and
 * each incoming message is logged and then handed either to SyneVik or to the notification helper.
 */
package com.fenbeno.util.notifications

import android.util.Log
import app.repo.SiteRepository
import app.notification.MessageData
import app.notification.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.core.SyneVik
import org.koin.core.KoinComponent
import org.koin.core.inject

class SRFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {
    private val appState: SiteRepository by inject()

    private val messageBus: NotificationHelper by inject()

    override fun onNewToken(token: String) {
        // This only stores the token; nothing here sends it anywhere else.
        appState.localStore.saveFirebaseToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val remoteMessageData = remoteMessage.data

        // Logs every incoming message under the SRMessagingService tag before it is routed.
        Log.d("SRMessagingService", remoteMessage.toString())

        // Any message with a data payload goes to SyneVik, even if it also carries a
        // notification. Only notification-only messages reach messageBus.
        if (!remoteMessageData.isEmpty()) {
            SyneVik.showNotification(remoteMessage)
        }
        else if (null != remoteMessage.notification) {
            // A message with neither a data payload nor a notification is logged and then dropped.
            val pushNotification = remoteMessage.notification
            pushNotification?.let {
                messageBus.showMessage(MessageData(it))
            }
        }
    }
}
