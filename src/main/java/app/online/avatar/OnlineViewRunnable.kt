/*
 * Builds an online indicator from the manager's color resources, places it at the top of the
 * container offset by the avatar view's position, and registers it in the manager's key map and
 * container. If the avatar view is null, the indicator is still added, only without the
 * positioning layout params.
 */
package app.online.avatar

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.utils.dimenToPx
import app.utils.dpToPx
import com.synevik.library.R
import com.synevik.library.utils.views.toolbar.avatar_view.HCOnlineView

internal class OnlineViewRunnable(
    private val manager: OnlineViewManager,
    private val parentView: View?,
    private val key: Int
) : Runnable {

    override fun run() {
        val context = manager.context
        val onlineView = HCOnlineView(context).apply {
            id = View.generateViewId()
            tag = "HCOnliner"
            backgroundColor = ContextCompat.getColor(this.context, manager.avatarColor)
            borderColor = ContextCompat.getColor(this.context, manager.borderColor)
            onlineColor = ContextCompat.getColor(this.context, manager.onlineBackgroundColor)
            invalidate()
        }

        if (parentView != null) {
            // The avatar view must have margin layout params; any other type throws
            // ClassCastException here.
            val lp = parentView.layoutParams as ViewGroup.MarginLayoutParams
            val size = onlineView.context.dimenToPx(R.dimen.hc_onliner_size)
            val layoutParams = FrameLayout.LayoutParams(size, size, Gravity.TOP)

            // Offset is the left margin plus 3.2/5 = 0.64 of the measured width; a 100 px avatar
            // with a 10 px margin gives x = 10 + 64 = 74.
            val x = lp.leftMargin + (parentView.measuredWidth * OFFSET_KOEFF_X / DIVIDER).toInt()
            val y = onlineView.context.dpToPx(0)
            layoutParams.setMargins(x, y, 0, 0)

            onlineView.layoutParams = layoutParams
        } else {
            Log.w(OnlineViewManager::class.java.simpleName, "parentView is null")
        }

        // Removing the previous indicator for this key keeps at most one view per key in the
        // container.
        manager.onlineViews.get(key)?.let { manager.parentView.removeView(it) }
        manager.onlineViews.put(key, onlineView)
        manager.parentView.addView(onlineView)
    }

    companion object {
        private const val OFFSET_KOEFF_X = 3.2
        private const val DIVIDER = 5f
    }
}
