package lib.common.helpers.core.extensions.views

import android.content.Context
import android.graphics.PorterDuff
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import coil.load
import com.goodayapps.widget.AvatarView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Message bubbles' helpers.
 */
fun View.colorFor(@ColorRes color: Int): Int = ContextCompat.getColor(context, color)

fun Context.resolveColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun ImageView.tint(color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun logDebug(tag: String, message: String) {
    Log.d(tag, message)
}

/**
 * The day of a message, e.g. "3 March 2021".
 */
fun Long.formatTime(): String = SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(Date(this))

fun isYesterday(time: Long): Boolean = DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)

/**
 * The avatar image to load; size 0 keeps the image's own size.
 */
fun avatarImage(size: Int, url: String?): String? = url

/**
 * Initials on the colour while the image loads, or instead of it when there is none.
 */
fun AvatarView.setAvatar(image: String?, initials: String, color: Int) {
    placeholderText = initials
    setBackgroundPlaceholderColor(color)
    if (image.isNullOrBlank()) setImageDrawable(null) else load(image)
}
