package app.utils.gestures

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The branding view fades while the customer scrolls the messages and comes back when the list is
 * at rest (only when fade is true).
 */
class ScrollToFadeListener(
    private val recyclerView: RecyclerView,
    private val fade: Boolean,
    private val view: View
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!fade) return
        val alpha = if (newState == RecyclerView.SCROLL_STATE_IDLE) 1f else 0.2f
        view.animate().cancel()
        view.animate().alpha(alpha).setDuration(200L).start()
    }
}
