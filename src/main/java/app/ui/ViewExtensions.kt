package app.ui

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import app.animation.CollapseHeightAnimation
import app.animation.ExpandHeightAnimation
import app.animation.HideViewCallbackRunnable
import app.animation.HideViewRunnable
import app.animation.ScrollProgressListener

/** Duration of fadeIn and fadeOut when the caller gives none. */
const val DEFAULT_FADE_DURATION = 300L

/** Makes the view visible and returns it, so a call can go on: show().text = "...". */
fun <T : View> T.show(): T = apply { visibility = View.VISIBLE }

/** Takes the view out of the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Fades the view out over durationMls, then takes it out of the layout. */
fun View.hide(durationMls: Long) = fadeOut(durationMls)

/** VISIBLE when visible is true, otherwise GONE. */
fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows the view by raising its alpha to 1 (and moving it back to translationY 0) over durationMls,
 * after delay. A view that was not visible starts from alpha 0.
 */
fun View.fadeIn(durationMls: Long = DEFAULT_FADE_DURATION, delay: Long = 0L) {
    // A fade-out still running would hide the view when it ends; cancelling drops its end action.
    animate().cancel()
    if (visibility != View.VISIBLE) {
        alpha = 0f
        visibility = View.VISIBLE
    }
    animate().alpha(1f).translationY(0f).setStartDelay(delay).setDuration(durationMls).start()
}

/** fadeIn that starts after half of durationMls, e.g. 450 waits 225. */
fun View.fadeInDelayed(durationMls: Long) = fadeIn(durationMls, durationMls / 2)

/**
 * Lowers the alpha to 0 while moving the view down by translation, then hides it: GONE, or with
 * onEnd INVISIBLE followed by onEnd. The alpha is set back to 1 once the view is hidden, so a later
 * show() makes it visible again.
 */
fun View.fadeOut(durationMls: Long = DEFAULT_FADE_DURATION, translation: Float = 0f, onEnd: (() -> Unit)? = null) {
    animate().cancel()
    val hide = if (onEnd == null) HideViewRunnable(this) else HideViewCallbackRunnable(this, onEnd)
    animate().alpha(0f).translationY(translation).setStartDelay(0L).setDuration(durationMls)
        .withEndAction {
            hide.run()
            alpha = 1f
        }
        .start()
}

/** fadeOut that moves the view down by offset while it fades. */
fun View.hideAnimated(durationMls: Long = DEFAULT_FADE_DURATION, offset: Float = 0f) = fadeOut(durationMls, offset)

/**
 * Grows the view from height 0 to the height its content needs, about msPerDp milliseconds per dp,
 * then lets it wrap its content again and calls onEnd.
 */
fun View.expand(onEnd: (() -> Unit)? = null, msPerDp: Int = 1) {
    val targetHeight = measureContentHeight()
    startHeightAnimation(ExpandHeightAnimation(this, targetHeight), targetHeight * msPerDp, onEnd)
}

/** Shrinks the view from its current height to 0 and hides it (GONE), about 1 ms per dp. */
fun View.collapse() {
    startHeightAnimation(CollapseHeightAnimation(this, measuredHeight), measuredHeight, null)
}

/** Grows the view from height 0 to the height its content needs over duration milliseconds. */
fun View.slideDown(duration: Long) {
    startHeightAnimation(ExpandHeightAnimation(this, measureContentHeight()), 0, null, duration)
}

/** The height the content needs at the parent's width; the view becomes visible at height 0. */
private fun View.measureContentHeight(): Int {
    val parentWidth = (parent as? View)?.width ?: 0
    val widthSpec = if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
    else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val height = measuredHeight
    layoutParams.height = 0
    visibility = View.VISIBLE
    return height
}

/**
 * Runs a height animation; without a duration it lasts one millisecond per dp of pixels. At the end
 * the view wraps its content again.
 */
private fun View.startHeightAnimation(animation: Animation, pixels: Int, onEnd: (() -> Unit)?, duration: Long? = null) {
    animation.duration = duration ?: (pixels / resources.displayMetrics.density).toLong()
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requestLayout()
            onEnd?.invoke()
        }
    })
    startAnimation(animation)
}

/** Points the arrow up (180 degrees) when expanded and down (0) otherwise; animated over 200 ms. */
fun View.rotateArrow(expanded: Boolean, animated: Boolean) {
    val rotation = if (expanded) 180f else 0f
    if (animated) animate().rotation(rotation).setDuration(200L).start() else this.rotation = rotation
}

/** The color of a color resource. */
@ColorInt
fun View.getColor(@ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

/** Tints the image with a color resource. */
fun ImageView.setTint(@ColorRes colorRes: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(getColor(colorRes)))
}

/** Tints the drawable with a color. */
fun Drawable.tint(@ColorInt color: Int) {
    DrawableCompat.setTint(mutate(), color)
}

/** Tints the drawable with a color resource. */
fun Drawable.setColorTint(context: Context, @ColorRes colorRes: Int) = tint(context.getColorCompat(colorRes))

/**
 * Reports the scroll progress of this view as ScrollProgressListener measures it against the
 * toolbar (or this view when there is none): 1 at the top, falling towards 0 as it scrolls.
 */
fun View.bindToolbarAlpha(toolbar: View?, onProgress: (Float) -> Unit) {
    viewTreeObserver.addOnScrollChangedListener(ScrollProgressListener(this, toolbar ?: this, onProgress))
}

/** Keeps the title at the top of the scroll view while sticky: it moves down as far as the view scrolls past it. */
fun NestedScrollView.setupStickyTitle(titleView: View?, sticky: Boolean) {
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        titleView?.let { it.translationY = if (sticky) (scrollY - it.top).coerceAtLeast(0).toFloat() else 0f }
    })
}

/** Animates the dim factor of the overlay from 0 to 1 over 450 ms once the container is laid out. */
fun animateDimBackground(container: FrameLayout, overlay: View?, onFactor: (Float) -> Unit) {
    // Without an overlay there is nothing to dim.
    if (overlay == null) return
    val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(450L)
    animator.addUpdateListener { onFactor(it.animatedValue as Float) }
    container.post { animator.start() }
}

/**
 * Adds the system window insets as padding: the top inset on titleView, and with bottom the bottom
 * inset on this view.
 */
fun View.applyWindowInsets(titleView: View? = null, bottom: Boolean = false) {
    val titleTop = titleView?.paddingTop ?: 0
    val ownBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        titleView?.updatePadding(top = titleTop + insets.systemWindowInsetTop)
        if (bottom) view.updatePadding(bottom = ownBottom + insets.systemWindowInsetBottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** applyWindowInsets, with up for the bottom inset. */
fun View.setAsLinear(titleView: View? = null, up: Boolean = false) = applyWindowInsets(titleView, up)

/** Lets the parent of target intercept no touches while this view is touched (disallow true). */
fun View.disallowParentTouchEvent(target: View, disallow: Boolean) {
    setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> target.parent?.requestDisallowInterceptTouchEvent(false)
            else -> target.parent?.requestDisallowInterceptTouchEvent(disallow)
        }
        false
    }
}

/** Turns nested scrolling of the view on or off. */
fun View.setNestedScrolling(enabled: Boolean) {
    ViewCompat.setNestedScrollingEnabled(this, enabled)
}

/** A click on the view hides the keyboard (hideOnClick) or shows it for the focused field. */
fun View.setHideShowKeyboardOnClick(hideOnClick: Boolean) {
    setOnClickListener {
        if (hideOnClick) {
            context.hideKeyboard(this)
            findFocus()?.clearFocus()
        } else {
            context.showKeyboard(findFocus() ?: this)
        }
    }
}

/** Children of the container animate when they are shown, hidden, added or removed. */
fun ViewGroup.setupContainer() {
    layoutTransition = LayoutTransition()
}

/** The ViewGroup that holds the view. */
fun getContainer(view: View): ViewGroup = view.parent as ViewGroup
