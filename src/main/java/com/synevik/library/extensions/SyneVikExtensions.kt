package com.synevik.library.extensions

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.fadeIn as fadeInView
import app.ui.fadeOut as fadeOutView
import app.ui.loadImage as loadImageUrl
import com.synevik.library.core.SyneVik
import com.synevik.library.utils.extensions.replaceFragment as replaceWithBackStack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/** The colour of colorRes in context's theme. */
fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** The same colour made fully opaque, for text drawn over the area that colour paints. */
fun Int.tint(): Int = ColorUtils.setAlphaComponent(this, 255)

/** Puts fragment into container under tag, on the back stack, with the given animations. */
fun FragmentManager.replaceFragment(
    @IdRes container: Int,
    fragment: Fragment,
    tag: String,
    @AnimRes enter: Int = 0,
    @AnimRes exit: Int = 0
) = replaceWithBackStack(container, fragment, tag, enter, exit)

fun View.fadeIn(duration: Long = 300L) = fadeInView(duration)

fun View.fadeOut(duration: Long = 300L) = fadeOutView(duration)

fun View.hide() {
    visibility = View.GONE
}

/** VISIBLE when visible is true, otherwise GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Loads the image at url (a web address or a local path) into the view. */
fun ImageView.loadImage(url: String) = loadImageUrl(url)

/** True when the time lies on the calendar day before today. */
fun Long.isYesterday(): Boolean = DateUtils.isToday(this + DateUtils.DAY_IN_MILLIS)

/** The time of day, e.g. "14:05". */
fun Long.formatDetailedDate(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))

/** The calendar date, e.g. "3 March 2021". */
fun Long.toDetailedStrDate(): String = SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(Date(this))

fun logEvent(tag: String, message: String) {
    Log.d(tag, message)
}

/**
 * Tells the app about an SDK event with the "HC_EVENTS" broadcast: the event in "HC_EVENT_TYPE",
 * the screen it concerns (if any) in "HC_EVENT_SCREEN" and its data (if any) in "HC_EVENT_DATA".
 */
fun Context.sendEvent(event: SyneVik.Event, screen: SyneVik.Screen? = null, data: Map<String, String>? = null) {
    val intent = Intent("HC_EVENTS")
    intent.putExtra("HC_EVENT_TYPE", event)
    screen?.let { intent.putExtra("HC_EVENT_SCREEN", it) }
    data?.let { intent.putExtra("HC_EVENT_DATA", HashMap(it)) }
    sendBroadcast(intent)
}

/** A short toast with the text of messageRes, on a background of color when one is given. */
fun Context.showToast(@StringRes messageRes: Int, color: Int? = null) {
    val toast = Toast.makeText(this, messageRes, Toast.LENGTH_SHORT)
    val view = toast.view
    if (color != null && view != null) {
        view.background?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        view.findViewById<TextView>(android.R.id.message)?.setTextColor(ColorUtils.calculateLuminance(color).let {
            if (it > 0.5) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        })
    }
    toast.show()
}
