package app.ui

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import list.divider.DividerItemDecoration

/**
 * Draws the drawable between neighbouring items, inset by startInset and endInset pixels from the
 * list's edges.
 */
fun RecyclerView.addDivider(@DrawableRes divId: Int, startInset: Int = 0, endInset: Int = 0) {
    addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(context, divId)!!, startInset, endInset))
}

/** addDivider with the end inset given as endMargin. */
fun RecyclerView.addVerticalDivider(@DrawableRes drawable: Int, endMargin: Int = 0) = addDivider(drawable, endInset = endMargin)

/** addDivider with the end inset given as inset. */
fun RecyclerView.setVerticalDivider(@DrawableRes divId: Int, inset: Int = 0) = addDivider(divId, endInset = inset)
