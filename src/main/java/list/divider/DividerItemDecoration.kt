package list.divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a divider between neighbouring items of a LinearLayoutManager list in either orientation.
 * startOffset and endOffset only change where the divider is drawn, not the space reserved for it.
 */
internal class DividerItemDecoration(
        private var divider: Drawable, private val startOffset: Int,
        private val endOffset: Int): RecyclerView.ItemDecoration() {

    /** Current orientation. */
    private var orientation = 0

    /**
     * Writes the divider offset to the given rect.
     *
     *
     * This Drawable has an intrinsic height, which means it will have non-0 height for a vertical
     * LayoutManager and a non-0 width horizontal LayoutManager. Those intrinsic dimensions are used
     * offset the views by the drawable size.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView
     */
    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {

        val params = view.layoutParams as RecyclerView.LayoutParams
        params.viewAdapterPosition

        // Reset first, because the rect may still hold values from an earlier call.
        outRect.set(0, 0, 0, 0)

        // The first item gets no space because dividers sit only between items.
        if (parent.getChildAdapterPosition(view) == 0) return

        // Throws ClassCastException if the layout manager is not a LinearLayoutManager.
        val layoutManager = parent.layoutManager as LinearLayoutManager

        // Orientation defines type of dividers.
        orientation = layoutManager.orientation

        // Reserves space before each item, using the drawable's intrinsic size along the scroll
        // axis.
        when(orientation) {
            LinearLayoutManager.HORIZONTAL -> outRect.left = divider.intrinsicWidth
            LinearLayoutManager.VERTICAL -> outRect.top = divider.intrinsicHeight
        }
    }


    /**
     * orientation is the value stored by the last getItemOffsets call. Its initial 0 matches
     * HORIZONTAL.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            val top = parent.paddingTop
            val bottom = parent.height - parent.paddingBottom
            var child: View
            var params: RecyclerView.LayoutParams
            val childCount = parent.childCount
            // Stops before the last child, so no divider follows it. With fewer than two children
            // the range is empty.
            for (i in 0..childCount - 2) {
                child = parent.getChildAt(i)
                params = child.layoutParams as RecyclerView.LayoutParams

                // For example, right 100, startOffset 4, rightMargin 2, endOffset 3 and width 1
                // give bounds 106 to 110.
                val left = child.right + startOffset + params.rightMargin
                val right = left + endOffset + divider.intrinsicWidth

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        } else if (orientation == LinearLayoutManager.VERTICAL) { //vertical
            // Here the offsets inset both ends. For example, width 300 with no padding and offsets
            // of 16 gives 16 to 284.
            val left = parent.paddingLeft + startOffset
            val right = parent.width - parent.paddingRight - endOffset
            var child: View
            var params: RecyclerView.LayoutParams
            val childCount = parent.childCount
            for (i in 0..childCount - 2) {
                child = parent.getChildAt(i)
                params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }
}
