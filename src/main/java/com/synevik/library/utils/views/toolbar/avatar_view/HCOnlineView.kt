package com.synevik.library.utils.views.toolbar.avatar_view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import app.online.avatar.animation.OnlineVisibilityAnimatorListener

/**
 * The dot on an agent's avatar: a circle of onlineColor in a ring of borderColor on
 * backgroundColor. updateVisibility shows it (scaling in) while isOnline and hides it otherwise.
 */
class HCOnlineView(context: Context) : View(context) {

    var isOnline = false
    @set:JvmName("setCircleBackgroundColor")
    @get:JvmName("getCircleBackgroundColor")
    var backgroundColor = Color.WHITE
    var borderColor = Color.WHITE
    var onlineColor = Color.GREEN

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        visibility = GONE
    }

    fun updateVisibility() {
        if (isOnline) showAnimated() else hideAnimated()
    }

    private fun showAnimated() {
        animate().cancel()
        if (visibility == VISIBLE && scaleX == 1f) return
        scaleX = 0f
        scaleY = 0f
        ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f).setDuration(200L).start()
        ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f).apply {
            duration = 200L
            addListener(OnlineVisibilityAnimatorListener(this@HCOnlineView))
            start()
        }
        visibility = VISIBLE
    }

    fun hideAnimated() {
        if (visibility != VISIBLE) return
        animate().scaleX(0f).scaleY(0f).setDuration(200L).withEndAction {
            visibility = GONE
            scaleX = 1f
            scaleY = 1f
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        if (radius <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        paint.color = borderColor
        canvas.drawCircle(cx, cy, radius, paint)
        paint.color = backgroundColor
        canvas.drawCircle(cx, cy, radius * 0.8f, paint)
        paint.color = onlineColor
        canvas.drawCircle(cx, cy, radius * 0.6f, paint)
    }
}
