package app.text.bullets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A LeadingMarginSpan drawing a filled circle as an unordered list bullet
 * in the leading margin of the line where the span starts.
 *
 * @param radius The radius of the bullet in pixels.
 * @param gap The additional space between the end of the bullet and the
 * following text.
 */
class CircleBulletSpan @JvmOverloads constructor(private val radius: Int = 4, private val gap: Int = 2) : LeadingMarginSpan {
    // Circle path, created on the first draw on a hardware accelerated Canvas
    private var path: Path? = null

    override fun getLeadingMargin(first: Boolean): Int {
        // Room for the bullet's diameter plus the gap before the text
        return 2 * radius + gap
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
                            text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // Throws ClassCastException if the text handed to the span is not Spanned, since the span
        // start is read from it.
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)

        // Only draw the bullet on the line where this span starts
        if (spanStart != start) {
            return
        }
        val oldStyle = paint.style
        // Reset the style to FILL to ensure the point drawn isn't hollow
        paint.style = Paint.Style.FILL
        var bulletY = (top + bottom) / 2f
        if (layout != null) {
            val bulletWidth = 2 * radius
            val lineForOffset = layout.getLineForOffset(start)
            // Centers the circle one diameter above the baseline of the span's first line. For
            // example, radius 4 and baseline 40 give a center at y 32.
            bulletY = layout.getLineBaseline(lineForOffset) - bulletWidth.toFloat()
        }
        // dir is +1 or -1, so the center sits one radius inside the margin on the text's side. For
        // example, x 0 with radius 4 in left-to-right text gives a center at x 4.
        val bulletOffset = dir * radius
        val effectiveX = x + bulletOffset
        if (canvas.isHardwareAccelerated) {
            // The path is built around the origin so one cached copy serves every line through
            // translate. This holds because radius never changes.
            if (path == null) {
                val circlePath = Path()
                // Create a Path with the circle's radius at the origin
                circlePath.addCircle(0f, 0f, radius.toFloat(), Path.Direction.CW)
                path = circlePath
            }
            canvas.save()
            // Translate to (effectiveX, bulletY), draw the pre-calculated path
            canvas.translate(effectiveX.toFloat(), bulletY)
            canvas.drawPath(path!!, paint)
            canvas.restore()
        } else {
            canvas.drawCircle(effectiveX.toFloat(), bulletY, radius.toFloat(), paint)
        }
        // The paint is shared with text drawing, so its style must be restored after the bullet is
        // drawn.
        paint.style = oldStyle
    }

}
