/*
 * Shows the user's sites as swipeable RecyclerView rows, each with a name, audit score, average
 * position and visibility, plus a coloured change value for each. Binding attaches two click
 * listeners to every row, and both forward to the SiteClickListener: one opens the site and one
 * removes it. swipeEnabled decides whether a row tap opens the swipe menu or the site.
 */
package app.dashboard.sites.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.scroll.ItemVisibilityController
import app.model.UserSite
import app.ui.getColor as colorOf
import app.ui.hide
import app.ui.show
import com.daimajia.swipe.SwipeLayout
import com.fenbeno.R
import kotlinx.android.synthetic.main.item_dashboard_site.view.*

class SiteListAdapter(
    layoutManager: LinearLayoutManager, val listener: SiteClickListener
) : RecyclerView.Adapter<SiteListAdapter.SiteViewHolder>() {

    val animHelper: ItemVisibilityController = ItemVisibilityController(layoutManager)

    var sites: MutableList<UserSite> = ArrayList()

    var loaded = false

    // Read on each bind and copied into the row's listeners, so a change reaches visible rows only
    // after they are rebound, for example after notifyDataSetChanged.
    var swipeEnabled = false

    var openedPosition = -1

    class SiteViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView)

        fun setDeltaText(target: TextView, value: Int) {
            // Shown first because holders are recycled, and an earlier zero may have hidden this
            // view.
            target.show()
            if (value == 0) {
                target.hide()
                return
            }
            // For example, 5 becomes "+5" in colorPassed and -3 becomes "-3" in
            // colorCriticalErrors; toString keeps the minus sign.
            val text = if (value > 0) "+$value" else value.toString()
            val colorResId = if (value > 0) R.color.colorPassed else R.color.colorCriticalErrors
            val spannable = SpannableString(text).apply {
                setSpan(ForegroundColorSpan(target.colorOf(colorResId)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            target.text = spannable
        }
    }

    override fun getItemCount(): Int =
        sites.size

    // attachToRoot is false because RecyclerView adds the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_site, parent, false)
            .run(::SiteViewHolder)

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val site = sites[position]
        // Copied into locals so the listeners created below keep the values current at bind time.
        val swipeEnabled = swipeEnabled
        val listener = listener
        val animHelper = animHelper
        with(holder.itemView) {
            swipe_view.apply {
                addDrag(SwipeLayout.DragEdge.Right, findViewById(R.id.bottom_view))
                isClickToClose = true
                isSwipeEnabled = swipeEnabled
            }
            val removeIndicator = remove_indicator
            animHelper.updateVisibility(removeIndicator, holder.adapterPosition)
            site_name.text = site.siteName
            // For example, a score of 87 shows as "87%".
            val auditScore = "${site.auditPercentScore}%"
            audit_score.text = auditScore
            val auditScoreDeltaTextView = audit_score_delta
            holder.setDeltaText(auditScoreDeltaTextView, site.auditPercentScoreDiff)
            avg_position.text = site.avg.toString()
            holder.setDeltaText(avg_delta, site.avgDiff)
            site_visibility.text = site.visibilityPercent.toString()
            holder.setDeltaText(site_visibility_delta, site.visibilityPercentDiff)
            top_view.setOnClickListener(SiteRowClickListener(this, holder, swipeEnabled, animHelper, site, listener))
            // A new removal listener is created on every bind, so its one-shot guard starts fresh
            // whenever the row is rebound.
            remove.setOnClickListener(SiteRemoveClickListener(this, holder, swipeEnabled, animHelper, site, listener))
        }
    }

    interface SiteClickListener {

        fun openSite(site: UserSite)

        fun removeSite(site: UserSite)
    }
}
