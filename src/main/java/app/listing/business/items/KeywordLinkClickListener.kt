/*
 * Passes the URL of the row's first landing page, which can be null, to `openUrl` on the holder's
 * context when the keyword link is tapped.
 */
package app.listing.business.items

import android.view.View
import app.sitepositions.LandingPage
import app.sitepositions.SitePositionItem
import app.ui.openUrl

class KeywordLinkClickListener(
    private val link: LandingPage?,
    private val listener: RankingsAdapter.RankingInfoViewHolder,
    swipeEnabled: Boolean,
    item: SitePositionItem,
    rankingListener: RankingsAdapter.RankingItemListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.itemView.context.openUrl(link?.url)
    }
}
