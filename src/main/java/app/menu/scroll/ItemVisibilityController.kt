/*
 * Shows or hides a per-item view in a RecyclerView when the list switches between modes.
 * setExpanded stores the mode and takes a snapshot of the visible position range. Items bound
 * inside that range animate their width over 200 ms, while items outside it are set directly
 * through ViewUtils.setItemVisibility. Reading or writing isEnabled goes through the same expanded
 * flag.
 */
package app.menu.scroll

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation.CollapseWidthAnimation
import app.animation.ExpandWidthAnimation
import app.ui.ViewUtils
import com.fenbeno.R

class ItemVisibilityController(private val layoutManager: LinearLayoutManager) {

    /**
     * These starting values make the range empty, so before the first toggle every item takes the
     * direct path.
     */
    private var lastVisible: Int = Int.MIN_VALUE
    private var firstVisible: Int = Int.MAX_VALUE
    private var expanded = false

    fun updateVisibility(view: View, position: Int) {
        if (firstVisible > position || lastVisible < position) {
            ViewUtils.setItemVisibility(view, expanded)
        } else {
            if (expanded) {
                val width = view.context.resources.
                        getDimensionPixelSize(R.dimen.remove_site_icon_width)
                // The width starts at zero and the view is made visible before animating, because
                // the collapse leaves the view GONE with its width shrunk.
                view.layoutParams.width = 0
                view.visibility = View.VISIBLE
                val animation = ExpandWidthAnimation(view, width)
                animation.duration = 200
                animation.startOffset = 0
                view.startAnimation(animation)
            } else {
                val animation = CollapseWidthAnimation(view, view.measuredWidth)
                animation.duration = 200
                animation.startOffset = 0
                view.startAnimation(animation)
            }
        }
    }

    /**
     * Manage mode of the list: setting it runs setExpanded.
     */
    var isEnabled: Boolean
        get() = expanded
        set(value) = setExpanded(value)

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        lastVisible = layoutManager.findLastVisibleItemPosition()
        firstVisible = layoutManager.findFirstVisibleItemPosition()
        // Only items bound shortly after the toggle are animated; afterwards the range is emptied
        Handler(Looper.getMainLooper()).postDelayed({
            lastVisible = -1
        }, 200)
    }
}
