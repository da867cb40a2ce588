/*
 * Checks the app's notifications by sending the Intents the system would send. A push starts the
 * messaging service with an ACTION_MESSAGING_EVENT Intent whose extras carry the message, a boot
 * is an ACTION_BOOT_COMPLETED broadcast, and an alarm firing sends its PendingIntent. After each,
 * the main looper is idled so that posted work runs before the tray is read. Notifications are
 * looked up by id in the shadow NotificationManager: the app's own at 0 and a chat message at its
 * chat id.
 */
package com.fenbeno.util.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.local.LocalDataStore
import app.model.UserSite
import app.schedule.ScheduleModel
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.splash.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.Gson
import com.synevik.library.ui.screens.main.ChatScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Push messages and the daily tip, from the Intents Android delivers, with the support chat on. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest : ChatScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Both getters look up the service again on each use, so they always read the current
     * application.
     */
    private val tray get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Null-safe from end to end, so a missing notification reads as a null text instead of
     * failing.
     */
    private fun Notification?.text() = this?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** A message as the Firebase messaging stand-in delivers it: an Intent started on the service. */
    private fun push(vararg message: Pair<String, String>) {
        val intent = Intent(app, SRFirebaseMessagingService::class.java).setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        message.forEach { (key, value) -> intent.putExtra(key, value) }
        // Creates the service and delivers the Intent through onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(SRFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pushBecomesAppNotificationThatOpensTheStart() {
        signIn("ann@example.com", paid = true)
        repository.addSite("https://shop.example.com", "Shop").blockingFirst()
        // The title and body come from these extras and are posted as notification 0.
        push("gcm.notification.title" to "Audit finished", "gcm.notification.body" to "Your site scores 87%")
        val shown = tray.getNotification(0)
        assertEquals("Audit finished", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your site scores 87%", shown.text())

        // A picture that can't be loaded leaves it out of the notification.
        push("gcm.notification.title" to "Weekly report", "gcm.notification.body" to "3 keywords moved up",
            "gcm.notification.image" to server.url() + "images/report.png")
        // The image is fetched before posting, so the test waits. The same id 0 now holds the
        // newer message.
        await("the notification is posted") { tray.getNotification(0).text() == "3 keywords moved up" }
        assertNull(tray.getNotification(0).extras.get(Notification.EXTRA_PICTURE))

        // A tap opens the start, which opens the site and clears the tray.
        launch(SplashActivity::class.java, shadowOf(tray.getNotification(0).contentIntent).savedIntent)
        val next = nextScreen()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("shop.example.com", next.getParcelableExtra<UserSite>("site")!!.siteName)
        // Opening the start screen from a notification cancels every notification in the tray.
        assertEquals(0, tray.size())
    }

    @Test
    fun chatPushIsHandedToTheChat() {
        signIn("bob@example.com", paid = true)
        // A message carrying a chat_id is posted under that number as its id, not as the app's
        // notification 0.
        push("chat_id" to "42", "agent" to "Kim", "message" to "Hi, how can we help?")
        assertEquals("Hi, how can we help?", tray.getNotification(42).text())
        assertNull("not the app's notification", tray.getNotification(0))
    }

    @Test
    fun bootSchedulesTheDailyTipOfTheSchedule() {
        signIn("cy@example.com", paid = true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one alarm: it repeats daily and fires at 14:30:01 local time.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(14, 30, 1), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE], at[Calendar.SECOND]))

        // The expected tips are read from the same asset the app schedules from, in file order.
        val tips = Gson().fromJson(app.assets.open("notifications_schedule.json").reader(), ScheduleModel::class.java).schedule
        fun ring(): String? {
            // Sends the alarm's PendingIntent, idles the looper, then reads whatever is now posted
            // at id 0.
            alarm.operation!!.send()
            shadowOf(Looper.getMainLooper()).idle()
            return tray.getNotification(0).text()
        }
        // Each ring advances to the next tip in the schedule.
        assertEquals(tips[0], ring())
        assertEquals(tips[1], ring())
        // Signed out, the alarm shows nothing and the next tip waits.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        get(LocalDataStore::class.java).saveAuthTokenValue("")
        // The tray was cleared first, so null shows that nothing was posted while signed out.
        assertNull(ring())
        signIn("dan@example.com", paid = true)
        // The tip skipped while signed out is not lost: the next ring after sign-in shows tips[2].
        assertEquals(tips[2], ring())
    }
}
