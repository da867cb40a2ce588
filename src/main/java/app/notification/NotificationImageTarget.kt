/*
 * Coil target that turns a loaded image into a bitmap and posts the notification through
 * NotificationHelper; a failed load posts it without a picture. Bitmap drawables are used
 * directly, other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size, and
 * drawables without a positive intrinsic size give no picture.
 */
package app.notification

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.target.Target

class NotificationImageTarget(
    private val notificationHelper: NotificationHelper,
    private val message: MessageData,
    private val intent: PendingIntent,
    private val title: String
) : Target {

    override fun onStart(placeholder: Drawable?) {}

    override fun onError(error: Drawable?) {
        notificationHelper.postNotification(message, intent, title, null)
    }

    override fun onSuccess(result: Drawable) {
        val width = result.intrinsicWidth
        val height = result.intrinsicHeight
        val bitmap =
            if (result is BitmapDrawable) {
                if (width == result.intrinsicWidth && height == result.intrinsicHeight) {
                    result.bitmap
                } else {
                    Bitmap.createScaledBitmap(result.bitmap, width, height, true)
                }
            } else if (width <= 0 || height <= 0) {
                null
            } else {
                val left = result.bounds.left
                val top = result.bounds.top
                val right = result.bounds.right
                val bottom = result.bounds.bottom

                // The drawable's bounds are saved, set to the bitmap size for drawing, then
                // restored so the drawable is left as it was.
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    result.setBounds(0, 0, width, height)
                    result.draw(Canvas(it))
                    result.setBounds(left, top, right, bottom)
                }
            }

        notificationHelper.postNotification(message, intent, title, bitmap)
    }
}
