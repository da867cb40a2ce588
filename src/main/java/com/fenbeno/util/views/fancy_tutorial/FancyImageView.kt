/*
 * Draws a tinted overlay over its whole area and cuts a clear circle or rounded rectangle around
 * the target that calculator describes. The overlay is a bitmap of the view's size, created on the
 * first draw and filled with the focus colour. It is drawn through backgroundPaint so alphaFactor
 * applies, then the hole is erased with a CLEAR paint. When focus animation is on, the hole's
 * padding swings between 0 and 20 pixels, and each frame asks for the next one. calculator must be
 * assigned before the first draw.
 */
package com.fenbeno.util.views.fancy_tutorial

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import fancy.tutorial.FocusShape
import fancy.tutorial.SpotlightParams

class FancyImageView(
    context: Context,
    attrs: AttributeSet
) : AppCompatImageView(context, attrs) {

    /**
     * Padding added around the target's edges, and the direction it moves on each animated frame.
     */
    private var offset = 0
    private var step = 1
    private val path = Path()

    private var scale = 1.0
    private lateinit var backgroundPaint: Paint
    private lateinit var erasePaint: Paint

    lateinit var calculator: SpotlightParams
    private lateinit var rectF: RectF
    private var fillColor = Color.TRANSPARENT
    private lateinit var strokePaint: Paint
    private var bitmap: Bitmap? = null
    var roundRectRadius = 20

    /**
     * Enabling starts the padding at its 20-pixel maximum; disabling sets it to 0, so the hole
     * fits the target tightly.
     */
    var focusAnimationEnabled: Boolean = true
        set(value) {
            offset = when (value) {
                true -> 20
                false -> 0
            }

            field = value
        }

    var circleRadiusConst = 1f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Colour of the overlay around the spotlight; it takes effect when the overlay bitmap is next
     * created.
     */
    var focusColor: Int
        get() = fillColor
        set(value) {
            fillColor = value
            backgroundPaint.color = value
        }

    /**
     * Opacity of the overlay, from 0.0 (clear) to 1.0 (opaque).
     */
    var alphaFactor: Double = 1.0
        set(value) {
            field = value
            // Maps the 0.0–1.0 factor onto the paint's 0–255 alpha; for example 0.5 gives 127.
            backgroundPaint.alpha = (255 * value).toInt()
        }

    init {
        // An own layer lets the CLEAR paint wipe this view's overlay pixels and show what lies
        // below.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Without this, onDraw would not be called for this view.
        setWillNotDraw(false)
        setBackgroundColor(Color.TRANSPARENT)

        backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = fillColor
            alpha = 255
        }

        erasePaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            alpha = 255
            isAntiAlias = true
        }

        strokePaint = Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            strokeWidth = 0f
            style = Paint.Style.STROKE
        }

        rectF = RectF()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Setting the field to null makes onDraw create a new bitmap if the view is attached
        // again.
        if (bitmap?.isRecycled == false) {
            bitmap?.recycle()
            bitmap = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap!!.eraseColor(fillColor)
        }

        // This paint's alpha sets how opaque the whole overlay appears.
        canvas.drawBitmap(bitmap!!, 0f, 0f, backgroundPaint)

        if (calculator.hasTarget) {
            if (calculator.focusShape == FocusShape.CIRCLE) {
                canvas.drawCircle(
                    calculator.centerX.toFloat(),
                    calculator.centerY.toFloat(),
                    (offset * scale + calculator.radius).toFloat(),
                    erasePaint
                )
            } else {

                // Grows the target box by the padding on every side; with centerX 100, targetWidth
                // 40, padding 20 and scale 1, the box runs from 60 to 140.
                val left = (calculator.centerX - (calculator.targetWidth / 2) - (offset * scale)).toFloat()
                val top = (calculator.centerY - (calculator.targetHeight / 2) - (offset * scale)).toFloat()
                val right = (calculator.centerX + (calculator.targetWidth / 2) + (offset * scale)).toFloat()
                val bottom = (calculator.centerY + (calculator.targetHeight / 2) + (offset * scale)).toFloat()
                Log.d("DRAW_RAD", roundRectRadius.toFloat().toString())
                rectF.set(
                    left,
                    top,
                    right,
                    bottom
                )

                canvas.drawRoundRect(rectF, roundRectRadius.toFloat(), roundRectRadius.toFloat(), erasePaint)

            }

            if (focusAnimationEnabled) {
                when {
                    // The padding bounces between 0 and 20, so from 20 it counts 19, 18 and so on
                    // down to 0, then back up.
                    offset >= 20 -> step = -1
                    offset <= 0 -> step = 1
                }

                offset += step

                // Asks for another frame, so the hole keeps pulsing while a target exists and
                // animation stays on.
                postInvalidate()
            }
        }
    }
}
