/*
 * Shows a column title from its own inflated layout and lets one header be marked as the active
 * one among the headers that share its parent. setLocalizedText looks up the text by key and
 * passes it to setText, which picks the line limit from the text. updateSiblings walks every child
 * of the header's parent and expects each one to be a ViewGroup whose first child holds the arrow
 * ImageView and the title TextView.
 */
package com.fenbeno.util.views.column_header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import app.localization.LocaleUtils
import androidx.core.content.res.ResourcesCompat
import com.fenbeno.R

class ColumnHeader(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {

        // Marks the given header as the active one among its siblings: arrow shown and rotated, medium font
        fun updateSiblings(header: ColumnHeader, predicate: (Int) -> Boolean) {
            // A header that is not yet attached to a ViewGroup has no siblings to update, so
            // nothing changes.
            val parentView = header.parent as? ViewGroup ?: return

            for (item in parentView.children) {
                val isCurrentHeader = item == header
                // The predicate receives the header's index in its parent, and only the active
                // header can have its arrow flipped.
                val shouldRotate = isCurrentHeader && predicate(parentView.indexOfChild(item))
                val headerContent = (item as ViewGroup).getChildAt(0) as? ViewGroup ?: continue

                for (view in headerContent.children) {
                    if (view is ImageView) {
                        // INVISIBLE rather than GONE keeps the arrow's space, so inactive titles
                        // do not shift sideways.
                        view.visibility = if (isCurrentHeader) View.VISIBLE else View.INVISIBLE
                        view.rotation = if (shouldRotate) 180f else 0f
                    }
                    if (view is TextView) {
                        val font = if (isCurrentHeader) {
                            ResourcesCompat.getFont(header.context, R.font.sfp_medium)
                        } else {
                            ResourcesCompat.getFont(header.context, R.font.sfp_light)
                        }
                        view.typeface = font
                    }
                }
            }
        }

    }

    init {
        LinearLayout.inflate(context, R.layout.layout_column_header, this)
    }

    fun setLocalizedText(key: String) {
        val text = LocaleUtils.localize(key)
        setText(text)
    }

    fun setText(text: String?) {
        // Any space or newline allows a second line; for example "Total sum" gets 2 lines, while
        // "Total" and null get 1.
        val isNeedTwoLines = text?.contains(" ") == true || text?.contains("\n") == true
        val maxLinesCount = if (isNeedTwoLines) 2 else 1
        findViewById<AppCompatTextView>(R.id.title_value).maxLines = maxLinesCount
        findViewById<AppCompatTextView>(R.id.title_value).text = text
    }
}
