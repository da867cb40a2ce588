/*
 * Turns HTML div and pre tags into spans while Markwon renders. A class containing "infobox" gets
 * an InfoboxSpan coloured by variant, and a class containing "language" gets a code block span.
 * InfoboxSpan adds padding above the first line and a gap below the last line. It paints a
 * translucent accent band behind the lines and colours the text with the accent.
 */
package app.markdown

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.MarkwonHtmlRenderer
import io.noties.markwon.html.TagHandler

class InfoboxTagHandler(
    private val backgroundColor: Int,
    private val warningColor: Int,
    private val infoColor: Int,
    private val noteColor: Int,
    private val tipColor: Int
) : TagHandler() {
    override fun supportedTags(): Collection<String> {
        return mutableSetOf("div", "pre")
    }

    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) {
        val attr = tag.attributes()["class"]
        if (attr != null && attr.contains("infobox", true)) {
            // Variants match only the exact class string, so "infobox warning wide" falls back to
            // dark gray.
            val c = when (attr) {
                "infobox warning" -> warningColor
                "infobox info" -> infoColor
                "infobox note" -> noteColor
                "infobox tip" -> tipColor
                else -> Color.DKGRAY
            }
            visitor.builder().run {
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not
                // absorbed into the box.
                setSpan(InfoboxSpan(backgroundColor, c), tag.start(), tag.end(), 33)
            }
        } else if (attr != null && attr.contains("language", true)) {
            visitor.builder().run {
                val context = visitor.configuration().theme()
                setSpan(io.noties.markwon.core.spans.CodeBlockSpan(context), tag.start(), tag.end(), 33)
            }
        }
    }

    class InfoboxSpan(private val fillColor: Int,
                      private val accentColor: Int) : MetricAffectingSpan(), LeadingMarginSpan, LineHeightSpan {
        // Padding from the border to the text within the infobox
        private val PADDING = 50

        // Space between successive infoboxes
        private val MARGIN = 100

        private val rect: Rect = Rect()
        private val paint: Paint = Paint()

        private var savedAscent = 0

        override fun getLeadingMargin(first: Boolean): Int {
            return PADDING
        }

        override fun drawLeadingMargin(canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
            this.paint.style = Paint.Style.FILL
            // Alpha 100 of 255 keeps the band translucent over whatever lies behind it.
            this.paint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(accentColor, 100)

            // The band reaches from x to the canvas edge on the side the text flows toward, which
            // covers left-to-right and right-to-left paragraphs.
            val left = if (dir > 0) x else x - canvas.width
            val right = if (dir > 0) canvas.width else x

            // On the span's last line the band stops PADDING short of the bottom, leaving part of
            // the added gap unpainted.
            val b = if (isSpanEndingAt(end, text, this)) bottom - PADDING else bottom
            rect.set(left, top, right, b)
            canvas.drawRect(rect, this.paint)

            this.paint.color = accentColor
            rect.set(left, top, fillColor, b)
            canvas.drawRect(rect, this.paint)
        }

        override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
            // The first line lifts its ascent and top by PADDING and saves the original ascent.
            // Later lines reuse that saved value, so they rely on the first line being measured
            // first.
            if ((text as Spanned).getSpanStart(this) == start) {
                savedAscent = fm.ascent
                fm.ascent = savedAscent - PADDING
                fm.top = fm.top - PADDING
            } else {
                fm.ascent = savedAscent
            }

            // Only the last line grows by MARGIN below, which spaces this box from whatever
            // follows.
            if (isSpanEndingAt(end, text, this)) {
                fm.descent = fm.descent + MARGIN
                fm.bottom = fm.bottom + MARGIN
            }
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.color = accentColor
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = accentColor
        }

        private fun isSpanEndingAt(end: Int, text: CharSequence, span: Any): Boolean {
            val spanEnd = (text as Spanned).getSpanEnd(span)
            return spanEnd == end || spanEnd == end - 1
        }
    }
}
