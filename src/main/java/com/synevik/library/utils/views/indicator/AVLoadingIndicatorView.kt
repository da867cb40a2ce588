package com.synevik.library.utils.views.indicator

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import kotlin.math.min
import kotlin.math.sin

/**
 * A loading indicator: three dots that pulse one after another while the view is shown. show()
 * and smoothToShow() (with a fade-in) start it, hide() stops it and marks it dismissed.
 */
class AVLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 900L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    /** True once hide() has run, until the indicator is shown again. */
    var dismissed = false
        private set

    val fadeOutAnimation: Animation = AlphaAnimation(1f, 0f).apply { duration = 300L }

    private val fadeInAnimation: Animation = AlphaAnimation(0f, 1f).apply { duration = 300L }

    fun setIndicatorColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun show() {
        dismissed = false
        visibility = VISIBLE
        startAnimating()
    }

    fun smoothToShow() {
        if (visibility != VISIBLE) startAnimation(fadeInAnimation)
        show()
    }

    fun hide() {
        dismissed = true
        visibility = GONE
        animator.cancel()
    }

    private fun startAnimating() {
        if (!animator.isStarted) animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE && !dismissed) startAnimating()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width / 6f, height / 2f)
        if (radius <= 0f) return
        val cy = height / 2f
        for (i in 0 until 3) {
            // Each dot's scale follows the phase a third of a cycle after the one before it.
            val t = (phase + i / 3f) % 1f
            val scale = 0.4f + 0.6f * sin(Math.PI * t).toFloat()
            canvas.drawCircle(radius + i * 2 * radius, cy, radius * scale, paint)
        }
    }
}
