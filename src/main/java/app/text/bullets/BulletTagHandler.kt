/*
 * Turns <li> elements parsed by Html.fromHtml into BulletSpans. An opening tag leaves a
 * zero-length marker at the current end, and the closing tag replaces the latest marker with a
 * bullet reaching the end.
 */
package app.text.bullets

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

class BulletTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // push
        if (tag == "li" && opening) {
            output.setSpan(BulletMarker(), output.length, output.length, Spanned.SPAN_MARK_MARK)
        }
        // replace
        if (tag == "li" && !opening) {
            // Appended before the span is set, so the bullet covers the item's text and its
            // trailing blank line.
            output.append("\n\n")
            val li: Array<out BulletMarker>? = output.getSpans(0, output.length, BulletMarker::class.java)
            val lastLi: BulletMarker? = li?.lastOrNull()
            if (lastLi != null) {
                val start: Int = output.getSpanStart(lastLi)
                output.removeSpan(lastLi)
                if (start != output.length) {
                    output.setSpan(BulletSpan(), start, output.length, Spanned.SPAN_MARK_MARK)
                }
            }
        }
    }

    class BulletMarker
}
