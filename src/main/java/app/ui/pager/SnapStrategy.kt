/*
 * Three snap variants that VisiblePagesTracker picks between by RecyclerView scroll state.
 */
package app.ui.pager

sealed class SnapStrategy {
    class StartSnapStrategy : SnapStrategy()
    class CenterSnapStrategy : SnapStrategy()
    class EndSnapStrategy : SnapStrategy()
}
