/*
 * Turns PagerSnapHelper's snap decisions into page-selection callbacks. The settle path
 * (findSnapView) and the fling path (findTargetSnapPosition) both go through selectPosition.
 * selectPosition forwards a position to the listener only when it differs from the last one
 * reported. A one-shot global layout listener reports the first page after the initial layout, so
 * the listener hears of a page before any scroll happens.
 */
package app.ui.pager

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class CenterSnapHelper(
    private val recyclerView: RecyclerView, 
    private val listener: PageSnapListener
) : PagerSnapHelper(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at -1 so the first real position always counts as a change.
     */
    private var selectedPosition = -1

    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        val snapView = super.findSnapView(layoutManager)
        snapView?.let {
            val position = recyclerView.getChildAdapterPosition(it)
            selectPosition(position)
        }
        return snapView
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        // A fling target past the adapter's end, or any target when no adapter is set (count 0),
        // is returned unchanged but not reported.
        if (position != RecyclerView.NO_POSITION && position < (recyclerView.adapter?.itemCount ?: 0)) {
            selectPosition(position)
        }
        return position
    }

    fun selectPosition(position: Int) {
        // When both snap paths name the same page for one gesture, the listener is called once.
        if (position != selectedPosition) {
            listener.onPageSelected(position)
            selectedPosition = position
        }
    }

    // Reports the initial page once the first layout has placed an item
    override fun onGlobalLayout() {
        // The listener stays registered across layouts until some item is completely visible, then
        // removes itself so later layouts report nothing; the cast requires a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstFullyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (firstFullyVisible != RecyclerView.NO_POSITION) {
            selectPosition(firstFullyVisible)
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
