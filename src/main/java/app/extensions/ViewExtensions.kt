package app.extensions

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import app.ui.loadImage
import com.goodayapps.widget.AvatarView
import lib.common.base.core.extensions.strings.toInitials

// Helpers of the chat's toolbar views.

fun logOffline() {
    Log.d("HCAgentsView", "agent is offline")
}

/**
 * The colour a theme value stands for: a colour resource id is looked up, any other value is
 * taken as the colour itself.
 */
fun Context.resolveColor(value: Int): Int = try {
    ContextCompat.getColor(this, value)
} catch (e: Resources.NotFoundException) {
    value
}

fun View.resolveColor(value: Int): Int = context.resolveColor(value)

/** Initials of a name, e.g. "Ann Lee" gives "AL"; "?" for a null or empty name. */
fun initials(name: String?): String = name?.toInitials() ?: "?"

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) = setVisible(visible)

fun AvatarView.loadAvatar(url: String) = loadImage(url)

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun Context.dimenPx(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

/** True for a colour closer to white than to black. */
fun Int.isLightColor(): Boolean = ColorUtils.calculateLuminance(this) > 0.5

/** Black on a light colour, white on a dark one. */
fun Int.contrastColor(): Int = if (isLightColor()) Color.BLACK else Color.WHITE

/** The text colour that reads on this background colour. */
fun Int.textColorOn(): Int = contrastColor()

fun ImageView.tintImage(color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

/** Dark status-bar icons, for a light status bar; only an Activity has a status bar. */
fun Context.setLightStatusBar() {
    val decorView = (this as? Activity)?.window?.decorView ?: return
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

fun Context.setStatusBarColor(color: Int) {
    (this as? Activity)?.window?.statusBarColor = color
}
