/*
 * Click handler for a swiped-open row: it reports the row's item to the listener, disables the
 * clicked view so it stops receiving clicks, and closes the SwipeLayout found in the given view.
 */
package app.listing.business.items

import android.view.View
import app.listing.business.items.RankingsAdapter.RankingInfoViewHolder
import app.listing.business.items.RankingsAdapter.RankingItemListener
import app.res.ViewIds
import app.sitepositions.SitePositionItem
import com.daimajia.swipe.SwipeLayout

class SwipeOpenListener(
    private val view: View,
    holder: RankingInfoViewHolder,
    isPremium: Boolean,
    private val data: SitePositionItem,
    private val callbacks: RankingItemListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        callbacks.onItemSelected(data)
        v.isEnabled = false
        view.findViewById<SwipeLayout>(ViewIds.swipe_view).close(true, true)
    }
}
