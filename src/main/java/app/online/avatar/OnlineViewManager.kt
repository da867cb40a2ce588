/*
 * Holds the container, color resource ids and key-indexed indicator views shared with
 * OnlineViewRunnable, which reads the colors when it builds an indicator and registers it here;
 * updateOnlineState then changes an existing indicator's state and ignores keys with no view.
 */
package app.online.avatar

import android.content.Context
import android.util.SparseArray
import android.widget.FrameLayout
import com.synevik.library.R
import com.synevik.library.utils.views.toolbar.avatar_view.HCOnlineView

internal class OnlineViewManager(internal val parentView: FrameLayout) {

    internal val context: Context = parentView.context

    var avatarColor: Int = R.color.hc_color_white
    var onlineBackgroundColor: Int = R.color.hc_color_online_bg
    var borderColor: Int = R.color.hc_color_white
    val onlineViews = SparseArray<HCOnlineView>()
    var animate = true

    fun updateOnlineState(online: Boolean, key: Int) {
        val view = onlineViews.get(key)

        if (view != null) {
            // The flag is read once before locking, and visibility is refreshed only when it is
            // true; otherwise just the online state is stored.
            val animate = animate
            synchronized(view) {
                view.isOnline = online

                if (animate) {
                    view.updateVisibility()
                }
            }
        }
    }
}
