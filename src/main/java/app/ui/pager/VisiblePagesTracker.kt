/*
 * Reports the geometry of the on-screen pages on every scroll, and maps scroll-state changes to a
 * SnapStrategy. It registers itself as a scroll listener at construction and preallocates
 * pageCount state objects. Each onScrolled overwrites those objects, collects them in a shared
 * list, hands that list to the listener and then clears it.
 */
package app.ui.pager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class VisiblePagesTracker(
        private val recyclerView: RecyclerView,
        private val listener: PageSnapListener,
        pageCount: Int
) : RecyclerView.OnScrollListener() {

    /**
     * Scratch list passed to the listener and emptied right after each callback, so a listener
     * must copy anything it keeps.
     */
    private val visiblePages = ArrayList<VisiblePageState>(pageCount)
    private val reusablePages: MutableList<VisiblePageState>

    init {
        // States are reused on every scroll event instead of being reallocated
        reusablePages = ArrayList<VisiblePageState>(pageCount).apply {
            repeat(pageCount) {
                add(VisiblePageState(0, recyclerView, 0, 0, 0.0F))
            }
        }
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Indexed by the RecyclerView scroll state: idle (0) gives Start, dragging (1) gives
        // Center and settling (2) gives End.
        listener.onSnapStrategySelected(SNAP_STRATEGIES[newState])
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePage = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePage = layoutManager.findLastVisibleItemPosition()
        
        // Visibility and centring are measured against the display width, not the RecyclerView's
        // own width.
        val screenWidth = recyclerView.context.resources.displayMetrics.widthPixels
        val screenCenterX = screenWidth / 2

        for (pageIndex in firstVisiblePage..lastVisiblePage) {
            val pageView = layoutManager.findViewByPosition(pageIndex) ?: continue
            
            val pageWidth = pageView.measuredWidth
            val pageLeft = pageView.x
            val pageRight = pageWidth + pageLeft
            
            // Check if page is visible
            if (pageRight < 0 || pageLeft > screenWidth) {
                continue 
            }

            val pageHalfWidth = pageView.measuredWidth.toFloat() / 2.0F
            
            // Slots are chosen by offset from the first visible page, so the first visible page
            // always writes slot 0.
            val reusablePage = reusablePages[pageIndex - firstVisiblePage]
            reusablePage.index = pageIndex
            reusablePage.view = pageView
            reusablePage.viewCenterX = (pageLeft + pageWidth.toFloat() / 2.0F).toInt()
            reusablePage.distanceToSettledPixels = reusablePage.viewCenterX - screenCenterX
            // This is 1.0 when the page is centred, below 1 left of centre and above 1 right of
            // it. For example, with a 1080px screen and an 800px page at x=140, the centre is 540
            // and the ratio is 940/940=1.0; at x=940 the centre is 1340 and the ratio is
            // 1740/940≈1.85.
            reusablePage.distanceToSettled = (reusablePage.viewCenterX + pageHalfWidth) / (screenCenterX + pageHalfWidth)
            
            visiblePages.add(reusablePage)
        }

        listener.onVisiblePagesChanged(visiblePages)
        visiblePages.clear()
    }

    companion object {
        private val SNAP_STRATEGIES: List<SnapStrategy> = listOf(
            SnapStrategy.StartSnapStrategy(),
            SnapStrategy.CenterSnapStrategy(),
            SnapStrategy.EndSnapStrategy()
        )
    }
}
