/*
 * Draws layered, filled sine and cosine waves over a solid background color. Settings come from
 * the WaveView styled attributes or from defaults. resetPaint builds one Paint whose vertical
 * gradient spans the view height, and onSizeChanged rebuilds it once the real height is known.
 * onDraw traces each wave as a polyline sampled every density pixels, closes it down to the bottom
 * edge and fills it, drawing later waves smaller, higher and more transparent. Every onDraw ends
 * by requesting another draw.
 */
package com.fenbeno.util.views.waves

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.res.StyleableAttrs
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

class StaticWaveView(context: Context, attrs: AttributeSet):  View(context, attrs) {
    var numberOfWaves = 0
    var phase = 0F
    var amplitude = 0F
    var frequency = 0F
    var density = 0F
    var primaryWaveLineWidth = 0F
    var secondaryWaveLineWidth = 0F
    private var backgroundColor = 0
    private var gradientStartColor = 0
    private var gradientEndColor = 0
    /**
     * Fraction of the height used as the waves' baseline; the setter clamps it to 0..1. Clamping
     * assigns the property again, which re-enters the setter once with an in-range value and then
     * stops.
     */
    var waveXAxisPositionMultiplier = 0F // 0 for top and 1 for bottom
        set(value) {
            field = value
            clampWaveXAxisPositionMultiplier()
        }

    /**
     * Both are created in resetPaint, which setUp calls from init, so they exist before the first
     * onDraw.
     */
    private lateinit var path: Path
    private lateinit var paint: Paint

    class Builder

    init {
        AtomicBoolean(true).run {
            val styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.WaveView)

            // The TypedArray is recycled even if setUp throws.
            try { setUp(styledAttributes) } finally { styledAttributes.recycle() }
        }
    }

    private fun setUp(ta: TypedArray?) {
        if (ta == null) {
            numberOfWaves = Constants.DEFAULT_NUMBER_OF_WAVES
            frequency = Constants.DEFAULT_FREQUENCY
            amplitude = Constants.DEFAULT_AMPLITUDE
            density = Constants.DEFAULT_DENSITY
            primaryWaveLineWidth = Constants.DEFAULT_PRIMARY_LINE_WIDTH
            secondaryWaveLineWidth = Constants.DEFAULT_SECONDARY_LINE_WIDTH
            backgroundColor = Constants.DEFAULT_BACKGROUND_COLOR
            gradientStartColor = Constants.DEFAULT_GRADIENT_START_COLOR
            gradientEndColor = Constants.DEFAULT_GRADIENT_END_COLOR
            waveXAxisPositionMultiplier = Constants.DEFAULT_WAVE_X_AXIS_POSITION_MULTIPLIER
        } else {
            // Indices are positions within the WaveView styleable and must match its attribute
            // order; each getter falls back to the matching default when the attribute is absent.
            numberOfWaves = ta.getInt(
                6,
                Constants.DEFAULT_NUMBER_OF_WAVES
            )
            frequency = ta.getFloat(
                5,
                Constants.DEFAULT_FREQUENCY
            )
            amplitude = ta.getFloat(
                0,
                Constants.DEFAULT_AMPLITUDE
            )
            density = ta.getFloat(
                4,
                Constants.DEFAULT_DENSITY
            )
            primaryWaveLineWidth = ta.getFloat(
                8,
                Constants.DEFAULT_PRIMARY_LINE_WIDTH
            )
            secondaryWaveLineWidth = ta.getFloat(
                9,
                Constants.DEFAULT_SECONDARY_LINE_WIDTH
            )
            backgroundColor = ta.getColor(
                1,
                Constants.DEFAULT_BACKGROUND_COLOR
            )
            gradientStartColor = ta.getColor(
                3,
                Constants.DEFAULT_GRADIENT_START_COLOR
            )
            gradientEndColor = ta.getColor(
                2,
                Constants.DEFAULT_GRADIENT_END_COLOR
            )
            waveXAxisPositionMultiplier = ta.getFloat(
                10,
                Constants.DEFAULT_WAVE_X_AXIS_POSITION_MULTIPLIER
            )
            clampWaveXAxisPositionMultiplier()
        }

        // During construction the view has not been laid out, so height is 0 here and the gradient
        // has no extent until onSizeChanged calls resetPaint with the real height.
        resetPaint(height.toFloat())
    }

    private fun setUpWithBuilder(builder: Builder) {
    }

    fun clampWaveXAxisPositionMultiplier() {
        when {
            waveXAxisPositionMultiplier < 0 -> {
                waveXAxisPositionMultiplier = 0F
            }
            waveXAxisPositionMultiplier > 1 -> {
                waveXAxisPositionMultiplier = 1F
            }
        }
    }

    /**
     * Replaces both path and paint. The stops at 0.4 and 1 keep the start color over the top 40%
     * of heightF and then blend to the end color at the bottom; MIRROR reflects the gradient
     * beyond that span.
     */
    fun resetPaint(heightF: Float) {
        path = Path()
        paint = Paint()
        paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            shader = LinearGradient(
                0f, 0f, 0f, heightF,
                intArrayOf(gradientStartColor, gradientEndColor),
                floatArrayOf(0.4f, 1f),
                Shader.TileMode.MIRROR
            )
        }
    }


    /**
     * Only stores the color that onDraw paints with drawColor; super is not called, so the View's
     * own background drawable stays as it was.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)

        // Baseline y of the primary wave; for example, height 400 with multiplier 0.5 gives 200.
        val yAxisOffset = height * waveXAxisPositionMultiplier
        val widthF = width.toFloat()
        val widthHF = widthF / 2
        val rrr = 1.5F

        // Draw multiple waves one by one,
        // starting with the primary (bottom) wave
        for (i in 0 until numberOfWaves) {
            paint.strokeWidth = if (i == 0) { primaryWaveLineWidth } else { secondaryWaveLineWidth }
            val x = i.toFloat()
            // The size factor shrinks linearly per wave: with 3 waves, i = 0, 1 and 2 give 1.5,
            // 1.0 and 0.5.
            val replaceCoef = (1f - x / numberOfWaves) * rrr
            var amplitudeCoef = replaceCoef
            // Sampling runs until x reaches the width plus one step, so the last point lies at or
            // past the right edge.
            val xOffset = density + width
            // Each later wave is lifted 15 px above the previous one.
            val yOffSetY = x * 15
            path.reset()
            var currentXValue = 0f
            while (currentXValue < xOffset) {
                // Parabolic envelope 1 - ((x - w/2)/(w/2))^2, which is 1 at the center and 0 at
                // both edges, so the waves taper to the baseline at the sides; with width 200, x =
                // 50 gives 1 - 0.25 = 0.75.
                val cos1 = (1 - (1 / widthHF * (currentXValue - widthHF)).toDouble().pow(2)).toFloat()
                // Even waves follow sin, odd waves follow cos
                val fValY = if (i % 2 == 0) {
                    // x / width * 2π * frequency gives frequency full cycles across the width, and
                    // phase scaled by i + 1 shifts each wave by a different amount; the peak
                    // offset from the baseline is envelope × amplitude × size factor.
                    sin(
                        (currentXValue / widthF).toDouble() * 2 * Math.PI * frequency + phase * (i + 1)
                    ) * (cos1.toDouble() * amplitude * amplitudeCoef) + (yAxisOffset) - yOffSetY
                } else {
                    cos(
                        (currentXValue / widthF).toDouble() * 2 * Math.PI * frequency + phase * (i + 1)
                    ) * (cos1.toDouble() * amplitude * amplitudeCoef) + (yAxisOffset) - yOffSetY
                }
                // The first sample starts the subpath and the remaining samples extend it.
                if (currentXValue == 0f) {
                    path.moveTo(currentXValue, fValY.toFloat())
                } else {
                    path.lineTo(currentXValue, fValY.toFloat())
                }
                currentXValue += density
            }
            // Drops to the bottom edge at the last x, runs back to the bottom-left corner and
            // closes, so the fill covers the area beneath the wave.
            path.apply{
                lineTo(currentXValue, this@StaticWaveView.height.toFloat())
                lineTo(0f, this@StaticWaveView.height.toFloat())
                close()
            }
            // Alpha falls with the wave index: 255, 127 and 85 for i = 0, 1 and 2.
            val alpha = if (i == 0){ 255 } else { 255 / (i + 1) }
            paint.alpha = alpha
            canvas.drawPath(path, paint)
        }

        // Requests another draw at once, so onDraw runs again on the next frame.
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient is sized to the view height, so it is rebuilt whenever the size changes.
        resetPaint(h.toFloat())
    }

    private object Constants {
        const val DEFAULT_NUMBER_OF_WAVES = 3
        const val DEFAULT_DENSITY = 5F
        const val DEFAULT_AMPLITUDE = 0.15f
        const val DEFAULT_FREQUENCY = 2f
        const val DEFAULT_PRIMARY_LINE_WIDTH = 3F
        const val DEFAULT_SECONDARY_LINE_WIDTH = 1F
        const val DEFAULT_BACKGROUND_COLOR = Color.BLACK
        const val DEFAULT_GRADIENT_START_COLOR = Color.WHITE
        const val DEFAULT_GRADIENT_END_COLOR = Color.WHITE
        const val DEFAULT_WAVE_X_AXIS_POSITION_MULTIPLIER = 0.5F
    }
}
