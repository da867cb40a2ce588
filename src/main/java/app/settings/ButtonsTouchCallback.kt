package app.settings

import android.util.Log
import android.view.VelocityTracker
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.settings.bottombar.ButtonsAdapter
import com.fenbeno.screens.settings.SettingsActivity

class ButtonsTouchCallback(private val activity: SettingsActivity) : ButtonsAdapter.ButtonListener {

    override fun onSelectionChanged() {
        val recyclerView = activity.findViewById<RecyclerView>(ViewIds.buttons_container)
        val adapter = recyclerView.adapter as ButtonsAdapter
        val viewModel = activity.viewModel
        val items = adapter.items
        // Saves the adapter's current items on every selection change.
        viewModel.repository.settingsStore.save(items)
    }

    override fun onItemLongClicked(position: Int) {
        val rv = activity.findViewById<RecyclerView>(ViewIds.buttons_container)
        val layoutManager = rv.layoutManager ?: return
        // Returns quietly when no child view exists at that index.
        val view = layoutManager.getChildAt(position) ?: return

        val helper = activity.mItemTouchHelper
        val vh = activity.findViewById<RecyclerView>(ViewIds.buttons_container).L(view)

        // logic from startSwipe:
        val callback = helper.m
        val recyclerView = helper.r
        // Only bits 8 to 15 of the returned flags are kept. Zero there means swiping is off, as
        // the log below states.
        val swipeFlag = callback.d(recyclerView, vh) and 0xff00

        if (swipeFlag == 0) {
            Log.e("ItemTouchHelper", "Start swipe has been called but swiping is not enabled")
            return
        }
        // The holder must be a direct child of the RecyclerView held by the helper.
        if (vh.itemView.parent != recyclerView) {
            Log.e("ItemTouchHelper", "Start swipe has been called with a view holder which is not a child of the RecyclerView controlled by this ItemTouchHelper.")
            return
        }

        // Any previous VelocityTracker is recycled back to its pool before a new one is obtained.
        helper.t?.let { it.recycle() }
        helper.t = VelocityTracker.obtain()
        helper.i = 0f
        helper.h = 0f
        helper.r(vh, 1)
    }
}
