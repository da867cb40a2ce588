/*
 * Connects the settings screen's bottom-bar button list to storage and swiping. Each selection
 * change saves the adapter's current items to the settings store, and a long press starts a swipe
 * through the activity's touch helper.
 */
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
        val viewModel = activity.getViewModel()
        val items = adapter.items
        viewModel.repository.settingsStore.setMenu(items)
    }

    override fun onItemLongClicked(position: Int) {
        val rv = activity.findViewById<RecyclerView>(ViewIds.buttons_container)
        // A missing layout manager, or no child at that index, ends the call without starting a
        // swipe.
        val layoutManager = rv.layoutManager ?: return
        val view = layoutManager.getChildAt(position) ?: return

        val helper = activity.itemTouchHelper
        val vh = activity.findViewById<RecyclerView>(ViewIds.buttons_container).getChildViewHolder(view)

        // startSwipe logs and returns when swiping is off or the holder is not the helper's child.
        helper.startSwipe(vh)
    }
}
