/*
 * Draws a drawable icon in the leading margin of the first line of the paragraph it covers. It
 * reserves a margin of the theme's block margin times indent. The LastLineSpacingSpan base adds
 * the given space after the last line.
 */
package app.markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.style.LeadingMarginSpan
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LastLineSpacingSpan
import io.noties.markwon.utils.LeadingMarginUtils

class IconMarginSpan(
    private val theme: MarkwonTheme,
    private val drawable: Drawable,
    private val iconSize: Int,
    space: Int,
    private val indent: Int
) : LastLineSpacingSpan(space), LeadingMarginSpan {
    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        // Only the first line of the paragraph where this span starts draws the icon, so wrapped
        // lines keep the margin but show no icon.
        if (first && LeadingMarginUtils.selfStart(start, text, this)) {
            val saved = canvas.save()
            val height = bottom - top
            //Gravity = CENTER_VERTICAL
            val translate = height - (height * .75f + .5f).toInt()
            val dy = top + translate / 2

            //Left-align the icon
            val dx = 0

            try {
                drawable.setBounds(0, 0, iconSize, iconSize)
                canvas.translate(dx.toFloat(), dy.toFloat())
                drawable.draw(canvas)
            } finally {
                // Restoring undoes the translation even if draw throws, so later margin drawing is
                // not shifted.
                canvas.restoreToCount(saved)
            }
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return theme.blockMargin * indent
    }
}
