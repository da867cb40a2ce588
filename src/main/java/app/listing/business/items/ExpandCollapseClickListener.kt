/*
 * Handles a tap on the top area of a ranking row. When `expand` is true, the tap opens the row's
 * swipe layout. Otherwise it toggles the row's expanded state, which is kept in the adapter's
 * `expandedStates` map under the holder's adapter position. Expanding grows `additional_container`
 * from 0 to a dimension height and shifts colours from white to `bottom_selected`; collapsing
 * shrinks it from its measured height and shifts the colours back. The new state is stored after
 * the animation starts, and the keyword link fades in or out only when the item has landing pages.
 */
package app.listing.business.items

import android.animation.ArgbEvaluator
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.animation.ColorCollapseAnimation
import app.animation.ColorExpandAnimation
import app.res.ViewIds
import app.sitepositions.SitePositionItem
import app.ui.hideAnimated
import app.ui.fadeIn as showAnimated
import com.daimajia.swipe.SwipeLayout
import com.fenbeno.R

/**
 * `RankingsAdapter` passes its `swipeEnabled` flag as `expand`. With swipe on, the tap therefore
 * reveals the swipe view instead of expanding the row.
 */
class ExpandCollapseClickListener(
    private val itemView: View,
    private val holder: RankingsAdapter.RankingInfoViewHolder,
    private val expand: Boolean,
    private val item: SitePositionItem,
    rankingListener: RankingsAdapter.RankingItemListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (expand) {
            // Reveals the swipe layout's bottom view and leaves the expanded state untouched.
            itemView.findViewById<SwipeLayout>(ViewIds.swipe_view).open(true, true)
        } else {
            val position = holder.adapterPosition
            // A missing entry counts as collapsed, so the first tap on a row expands it.
            val toExpand: Boolean = (holder.adapter.expandedStates[position] ?: false).not()

            val expandedView = itemView.findViewById<FrameLayout>(ViewIds.additional_container)
            // `bind` removes the badge background when no movement colour applies. The position
            // text then follows the row's text colour, so it joins the animated views. A tinted
            // badge keeps its own text colour.
            var isTransparent = holder.itemView.findViewById<LinearLayout>(ViewIds.position_container).background == null
            val capturingViews = mutableListOf<View>(
                holder.itemView,
                holder.itemView.findViewById(ViewIds.keyword),
                holder.itemView.findViewById(ViewIds.score_value),
                holder.itemView.findViewById(ViewIds.keyword_link)
            )

            if (isTransparent) capturingViews.add(holder.itemView.findViewById(ViewIds.position))

            if (toExpand) {
                val targetSize = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.ranking_item_content)
                val colorEvaluator = ArgbEvaluator()

                expandedView.apply {
                    // Starting from zero height while visible lets the expand animation grow the
                    // container from nothing.
                    layoutParams.height = 0
                    isVisible = true
                }

                val animation = ColorExpandAnimation(
                    expandedView,
                    targetSize,
                    colorEvaluator,
                    android.R.color.white,
                    R.color.bottom_selected,
                    capturingViews
                ).apply {
                    // Converts pixels to dp and uses that number as milliseconds, capped at 300.
                    // For example, 240 px at density 2.0 gives 120 ms, and 900 px gives 450, which
                    // is capped to 300.
                    duration = (targetSize / expandedView.context.resources.displayMetrics.density)
                        .toInt()
                        .coerceAtMost(300)
                        .toLong()
                }

                expandedView.startAnimation(animation)
            } else {
                val colorEvaluator = ArgbEvaluator()
                val animation = ColorCollapseAnimation(
                    expandedView,
                    expandedView.measuredHeight,
                    colorEvaluator,
                    R.color.bottom_selected,
                    android.R.color.white,
                    capturingViews
                ).apply {
                    duration = (expandedView.measuredHeight / expandedView.context.resources.displayMetrics.density)
                        .toInt()
                        .coerceAtMost(300)
                        .toLong()
                }

                expandedView.startAnimation(animation)
            }

            // `bind` reads this entry when the holder is rebound, so a recycled row keeps the
            // state chosen here.
            holder.adapter.expandedStates[position] = toExpand

            if (item.landingPages.isNotEmpty()) {
                // Rereads the value just stored, so `expanded` equals `toExpand`.
                val expanded = holder.adapter.expandedStates[holder.adapterPosition] ?: false

                itemView.findViewById<TextView>(ViewIds.keyword_link).apply {
                    if (expanded) showAnimated() else hideAnimated()
                }
            }
        }
    }
}
