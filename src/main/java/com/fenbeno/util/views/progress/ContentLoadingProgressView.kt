package com.fenbeno.util.views.progress

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The loading overlay of BaseActivity and BaseFragment: a spinner over a background colour. It
 * starts hidden. As with ContentLoadingProgressBar, show() waits MIN_DELAY before appearing, so a
 * short load shows nothing, and hide() keeps a shown overlay at least MIN_SHOW_TIME, so it does
 * not flash.
 */
class ContentLoadingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val MIN_SHOW_TIME = 500L
        const val MIN_DELAY = 500L
    }

    /**
     * When the overlay was shown, or -1 while it is hidden.
     */
    private var startTime = -1L
    private var postedHide = false
    private var postedShow = false
    private var dismissed = false

    private val delayedHide = Runnable {
        postedHide = false
        startTime = -1L
        visibility = GONE
    }

    private val delayedShow = Runnable {
        postedShow = false
        if (!dismissed) {
            startTime = System.currentTimeMillis()
            visibility = VISIBLE
        }
    }

    init {
        visibility = GONE
        addView(
            ProgressBar(context),
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    fun setProgressBgColor(@ColorRes color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    fun show() {
        startTime = -1L
        dismissed = false
        removeCallbacks(delayedHide)
        postedHide = false
        if (!postedShow) {
            postDelayed(delayedShow, MIN_DELAY)
            postedShow = true
        }
    }

    fun hide() {
        dismissed = true
        removeCallbacks(delayedShow)
        postedShow = false
        val diff = System.currentTimeMillis() - startTime
        if (diff >= MIN_SHOW_TIME || startTime == -1L) {
            // Never shown, or shown long enough: hide at once.
            visibility = GONE
        } else if (!postedHide) {
            postDelayed(delayedHide, MIN_SHOW_TIME - diff)
            postedHide = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(delayedHide)
        removeCallbacks(delayedShow)
    }
}
