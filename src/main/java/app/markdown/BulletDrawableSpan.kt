package app.markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import io.noties.markwon.core.MarkwonTheme

/**
 * A bullet list item whose marker is drawable (width x height, centred on the first line's text),
 * leaving the theme's block margin for the marker.
 */
class BulletDrawableSpan(
    private val theme: MarkwonTheme,
    private val drawable: Drawable,
    private val width: Int,
    private val height: Int,
    private val padding: Int
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = maxOf(theme.blockMargin, width + 2 * padding)

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout
    ) {
        // Only the line where the item starts gets the marker.
        if (!first || (text as? Spanned)?.getSpanStart(this) != start) return
        val lineCenter = baseline + (paint.descent() + paint.ascent()) / 2f
        val left = if (dir > 0) x + padding else x - padding - width
        val drawTop = (lineCenter - height / 2f).toInt()
        val saved = canvas.save()
        try {
            drawable.setBounds(0, 0, width, height)
            canvas.translate(left.toFloat(), drawTop.toFloat())
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(saved)
        }
    }
}
