package app.ui.pager

import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a horizontal RecyclerView into a pager: pages snap to the centre, and the listener hears
 * the selected page, the visible pages and the snap strategy of each scroll state.
 */
class PagedScroller(private val pageCount: Int) {

    /**
     * pageCount must be at least the number of pages visible at once, as VisiblePagesTracker
     * requires.
     */
    fun attach(recyclerView: RecyclerView, listener: PageSnapListener) {
        CenterSnapHelper(recyclerView, listener).attachToRecyclerView(recyclerView)
        VisiblePagesTracker(recyclerView, listener, pageCount)
    }
}
