/*
 * Posts chat push notifications on one high-importance channel, which init creates on Android O
 * and later when no channel with that id exists. showMessage builds a pending intent that opens
 * the splash activity, then either posts at once or, when the message has an image URL, loads it
 * with Coil and lets NotificationImageTarget call postNotification with the bitmap or null. The
 * chat id keys both the pending intent and the notification, so a new message for a chat replaces
 * the earlier one.
 */
package app.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import app.ui.ViewUtils
import coil.Coil
import coil.request.ImageRequest
import com.fenbeno.R
import com.fenbeno.screens.splash.SplashActivity

class NotificationHelper(val context: Context) {
    @SuppressLint("UseSparseArrays")
    val pendingMessages = SparseArray<ArrayList<Any>>()

    private var notificationManager: NotificationManager = context
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val list = notificationManager.notificationChannels
            // Skips creation when a channel with this id already exists.
            if (list.firstOrNull { it.id == "com.fenbeno.ANDROID.client" } == null) {

                val channel = NotificationChannel(
                    "com.fenbeno.ANDROID.client",
                    context.getString(R.string.hc_notification_channel_text),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableLights(true)
                    enableVibration(true)
                    setSound(null, null)
                    setShowBadge(true)
                    lightColor = Color.GRAY
                    lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    fun showMessage(message: MessageData) {
        val chatId = message.chatId
        val intent = Intent(context, SplashActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        }

        // The chat id is the request code, so each chat gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT reuses and updates an existing one for the same chat.
        val pendingIntent = PendingIntent.getActivity(
            context,
            chatId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Falls back to the app name when the message has no title, as with messages built from
        // the data map.
        val title = message.title ?: context.getString(R.string.app_name)
        message.imageUrl?.let { imageUrl ->

            val req = ImageRequest.Builder(context)
                .data(imageUrl)
                .target(NotificationImageTarget(this, message, pendingIntent, title))
                .placeholder(null)
                .error(null)
                .fallback(null)
                .build()

            Coil.imageLoader(context).enqueue(req)

        } ?: postNotification(message, pendingIntent, title, null)
    }

    fun postNotification(
        message: MessageData,
        intent: PendingIntent,
        title: String,
        bitmap: Bitmap?
    ) {
        val text = message.text

        val notification = NotificationCompat.Builder(context, "com.fenbeno.ANDROID.client")
            .setContentTitle(title)
            .setContentText(text)
            .setColor(ViewUtils.getColor(context, R.color.colorSplashStatusBar))
            .setSmallIcon(R.drawable.ic_logo_white)
            .setContentIntent(intent)
            .setAutoCancel(true)

        // With a bitmap the expanded view shows the picture and uses the text as summary;
        // otherwise it shows the full text.
        if (bitmap != null) {
            notification.setStyle(
                NotificationCompat
                    .BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(text)
                    .bigPicture(bitmap)
            )
        } else {
            notification
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(text)
                )
        }

        notification.priority = NotificationCompat.PRIORITY_MAX

        notification.setGroup("key")
        // Messages whose chat id was missing or unparsable all have id 0 and so replace each
        // other.
        notificationManager.notify(message.chatId, notification.build())
    }
}
