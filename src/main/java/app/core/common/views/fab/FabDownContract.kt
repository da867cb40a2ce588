package app.core.common.views.fab

/**
 * Decides whether the "scroll down" FAB is shown: while the content can still scroll down it is,
 * at the end it is not. The listener is told only when that changes.
 */
class FabDownContract(private val listener: FabVisibilityListener) {

    interface FabVisibilityListener {
        fun showFab()
        fun hideFab()
    }

    /**
     * Null until the first scroll report, so that one always reaches the listener.
     */
    private var fabShown: Boolean? = null

    fun onScrollChanged(canScrollDown: Boolean) {
        if (fabShown == canScrollDown) {
            return
        }
        fabShown = canScrollDown
        if (canScrollDown) {
            listener.showFab()
        } else {
            listener.hideFab()
        }
    }
}
