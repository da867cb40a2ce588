package com.synevik.library.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A message bubble: its content is clipped to a rectangle whose corners are round (16dp) where the
 * flag is set and nearly square (4dp) where it is not.
 */
class HCRoundCornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var topLeftRadius = true
    var topRightRadius = true
    var bottomRightRadius = true
    var bottomLeftRadius = true

    private val density = resources.displayMetrics.density
    private val path = Path()
    private val bounds = RectF()

    init {
        setWillNotDraw(false)
    }

    fun setCorners(topLeft: Boolean, topRight: Boolean, bottomRight: Boolean, bottomLeft: Boolean) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomRightRadius = bottomRight
        bottomLeftRadius = bottomLeft
        invalidate()
    }

    private fun radius(round: Boolean) = (if (round) 16 else 4) * density

    override fun dispatchDraw(canvas: Canvas) {
        val tl = radius(topLeftRadius)
        val tr = radius(topRightRadius)
        val br = radius(bottomRightRadius)
        val bl = radius(bottomLeftRadius)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(bounds, floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        val saved = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
