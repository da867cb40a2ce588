/*
 * Re-creates the daily notification alarm after the device boots, unless the daily alarm is
 * disabled in settings. It builds a broadcast PendingIntent for AlarmReceiver and asks
 * AlarmManager to repeat it once a day, waking the device.
 */
package com.fenbeno.util.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.NotificationDeps
import java.util.Calendar
import org.koin.core.KoinComponent
import org.koin.core.inject

class DeviceBootReceiver : BroadcastReceiver(), KoinComponent {

    private val scheduler: NotificationDeps by inject()

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            if (!scheduler.repository.settingsStore.isDailyAlarmDisabled()) {
                // Built from the injected context, not the context passed to the receiver.
                val alarmIntent = Intent(scheduler.context, AlarmReceiver::class.java)
                val pendingIntent = PendingIntent.getBroadcast(scheduler.context, 0, alarmIntent, 0)

                val am = scheduler.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

                if (am != null) {
                    // The first trigger is today at 14:30:01 local time, so after a boot later in
                    // the day the start time is already in the past.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = System.currentTimeMillis()
                    calendar.set(Calendar.HOUR_OF_DAY, 14)
                    calendar.set(Calendar.MINUTE, 30)
                    calendar.set(Calendar.SECOND, 1)
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
                }
            }
        }
    }
}
