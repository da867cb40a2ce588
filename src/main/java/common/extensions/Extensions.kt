package common.extensions

import android.content.Context
import android.view.View
import androidx.core.graphics.ColorUtils
import app.ui.fadeIn as fadeInView
import app.ui.hideAnimated as hideAnimatedView
import app.ui.loadImage
import com.goodayapps.widget.AvatarView
import lib.common.base.core.extensions.strings.toInitials
import app.extensions.resolveColor as resolveThemeColor

// Helpers of the knowledge-base screens.

/** An avatar to load: the image at url, wanted at size pixels (0 for the image's own size). */
class AvatarRequest(val size: Int, val url: String?)

fun avatarRequest(size: Int, url: String?) = AvatarRequest(size, url)

/**
 * Shows placeholder (the initials) on color until the avatar's image, if it has one, has loaded.
 */
fun AvatarView.loadAvatar(request: AvatarRequest, placeholder: String, color: Int) {
    setPlaceholderText(placeholder)
    setBackgroundPlaceholderColor(color)
    setImageDrawable(null)
    if (!request.url.isNullOrBlank()) loadImage(request.url)
}

fun String.initialsPlaceholder(): String = toInitials()

/** The same colour with full alpha. */
fun Int.opaqueColor(): Int = ColorUtils.setAlphaComponent(this, 255)

/** The colour a theme value stands for: a colour resource, or the colour itself. */
fun Context.resolveColor(value: Int): Int = resolveThemeColor(value)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.fadeIn() = fadeInView()

fun View.hideAnimated() = hideAnimatedView()
