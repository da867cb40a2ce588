/*
 * Handles a tap on a site row's top view. When swiping is enabled it opens the row's swipe menu;
 * otherwise it asks the listener to open the site.
 */
package app.dashboard.sites.ui

import android.view.View
import app.dashboard.sites.ui.SiteListAdapter.SiteClickListener
import app.menu.scroll.ItemVisibilityController
import app.model.UserSite
import kotlinx.android.synthetic.main.item_dashboard_site.view.*

class SiteRowClickListener(
        view: View,
        holder: SiteListAdapter.SiteViewHolder,
        private val swipeEnabled: Boolean,
        animHelper: ItemVisibilityController,
        private val site: UserSite,
        private val listener: SiteClickListener,
) : View.OnClickListener {
    private val rowView: View = view

    override fun onClick(v: View) {
        if (swipeEnabled) {
            rowView.swipe_view.open(true, true)
        }
        else {
            listener.openSite(site)
        }
    }
}
