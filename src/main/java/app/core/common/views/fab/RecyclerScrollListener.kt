package app.core.common.views.fab

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the list's own scrolling to the contract.
 */
class RecyclerScrollListener(private val contract: FabDownContract) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        contract.onScrollChanged(recyclerView.canScrollVertically(1))
    }
}
