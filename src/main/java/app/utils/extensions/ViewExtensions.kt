package app.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A theme colour is a colour resource id or, for custom colours, the colour itself.
 */
fun Int.colorValue(context: Context): Int =
    try {
        ContextCompat.getColor(context, this)
    } catch (e: Resources.NotFoundException) {
        this
    }

/**
 * Black or white, whichever reads better on this colour.
 */
fun Int.contrastColor(): Int =
    if (ColorUtils.calculateLuminance(this) > 0.5) Color.BLACK else Color.WHITE

/**
 * Icon tint on this colour: dark grey on light colours, white on dark ones.
 */
fun Int.iconContrastColor(): Int =
    if (ColorUtils.calculateLuminance(this) > 0.5) Color.parseColor("#757575") else Color.WHITE

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.fadeIn(duration: Long = 200L) {
    animate().cancel()
    if (visibility != View.VISIBLE) alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).setListener(null).start()
}

fun View.fadeOut(duration: Long = 200L, onEnd: (() -> Unit)? = null) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        alpha = 1f
        onEnd?.invoke()
    }.start()
}

/**
 * Fades the view in while it rises from a small offset.
 */
fun View.animateIn(duration: Long) {
    alpha = 0f
    translationY = 40f
    visibility = View.VISIBLE
    animate().alpha(1f).translationY(0f).setDuration(duration).start()
}

/**
 * Replaces the container's fragment and puts the change on the back stack, so it can be popped.
 */
fun FragmentManager.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    tag: String?,
    animationEnter: Int = 0,
    animationExit: Int = 0
) {
    beginTransaction()
        .setCustomAnimations(animationEnter, animationExit, animationEnter, animationExit)
        .replace(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}
