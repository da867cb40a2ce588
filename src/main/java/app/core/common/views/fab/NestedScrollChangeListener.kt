package app.core.common.views.fab

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the scroll container's position to the contract: there is more below while either the
 * container or the list inside it can still scroll down.
 */
class NestedScrollChangeListener(
    private val contract: FabDownContract,
    private val recyclerView: RecyclerView
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        contract.onScrollChanged(v.canScrollVertically(1) || recyclerView.canScrollVertically(1))
    }
}
