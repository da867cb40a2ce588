package app.dashboard.sites.ui

import android.view.View
import app.dashboard.sites.ui.SiteListAdapter.SiteClickListener
import app.menu.scroll.ItemVisibilityController
import app.model.UserSite
import kotlinx.android.synthetic.main.item_dashboard_site.view.*

class SiteRemoveClickListener(
    view: View,
    holder: SiteListAdapter.SiteViewHolder,
    swipeEnabled: Boolean,
    animHelper: ItemVisibilityController,
    private val site: UserSite,
    private val listener: SiteClickListener
) : View.OnClickListener {
    private val rowView: View = view
    private var removeRequested = false

    // Taps are ignored right after the request starts, so further taps on this row cannot
    // send a duplicate removal.
    override fun onClick(v: View) {
        if (removeRequested) return
        removeRequested = true
        listener.removeSite(site)
        rowView.swipe_view.close(true, true)
    }
}
