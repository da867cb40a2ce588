package app.ui.linkedpages.adapter

import android.view.View
import androidx.annotation.LayoutRes

/**
 * What a sticky-header list tells its decoration: which rows are headers, the header of a row,
 * and how a header is laid out and bound.
 */
interface ItemSelectionListener {

    fun isHeader(itemPosition: Int): Boolean

    fun getHeaderPositionForItem(itemPosition: Int): Int

    fun bindHeader(header: View, position: Int)

    @LayoutRes
    fun getHeaderLayout(headerPosition: Int): Int
}
