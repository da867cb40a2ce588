/*
 * Callbacks for the selected page, per-scroll visible page geometry and scroll-state snap
 * strategy.
 */
package app.ui.pager

interface PageSnapListener {
    fun onPageSelected(pageIndex: Int)
    fun onVisiblePagesChanged(visiblePages: List<VisiblePageState>)
    fun onSnapStrategySelected(snapStrategy: SnapStrategy)
}
