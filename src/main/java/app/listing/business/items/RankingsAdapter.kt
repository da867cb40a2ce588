/*
 * Lists `SitePositionItem` rankings in a RecyclerView and adds one legend row after the last item.
 * `setItems` replaces the list, clears the expanded states and re-sorts when a `sortMode` is set.
 * `sortItems` maps a mode plus the `sortReversed` flag onto a `SortComparator` mode. Each info row
 * binds its texts, swipe setup, click listeners, a posted chart update and the colours for its
 * expanded state. It also sets a position badge tinted by the item's movement relative to the top
 * 10 and top 100. The `expandedStates` map is shared with `ExpandCollapseClickListener`, which
 * writes it, while `bind` reads it.
 */
package app.listing.business.items

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.localization.setLocalizedText
import app.menu.scroll.ItemVisibilityController
import app.res.ViewIds
import app.sitepositions.SitePositionItem
import app.ui.getColor
import app.ui.hide
import app.ui.show
import app.ui.tint
import com.daimajia.swipe.SwipeLayout
import com.fenbeno.R
import java.util.Comparator
import java.util.HashMap

class RankingsAdapter(
    layoutManager: LinearLayoutManager,
    val chartTitle: String,
    val listener: RankingItemListener,
    val positionsLabel: String,
    val daysLabel: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Maps adapter position to expanded flag, with a missing entry meaning collapsed. `setItems`
     * clears it because positions then point at different items.
     */
    val expandedStates: MutableMap<Int, Boolean> = HashMap()
    val indicatorBinder = ItemVisibilityController(layoutManager)

    /**
     * −1 means `setItems` leaves the new data in the given order. Any other value is passed to
     * `sortItems` on each `setItems`.
     */
    var sortMode = -1
    var sortReversed = false
    var swipeEnabled = false
    val items: MutableList<SitePositionItem> = mutableListOf()

    /**
     * The extra row is the legend, so an empty list still shows the legend alone.
     */
    override fun getItemCount() = items.size + 1

    /**
     * Only the slot after the last item, at index `items.size`, uses the legend layout (type 1).
     */
    override fun getItemViewType(position: Int) = when (position) {
        items.size -> 1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when {
            viewType == 0 -> {
                val view = layoutInflater.inflate(R.layout.item_rankings_info, parent, false)
                RankingInfoViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.item_rankings_legend, parent, false)
                RankingLegendViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The legend row is skipped here because its texts are set once in its `init`.
            position != items.size -> (holder as RankingInfoViewHolder).bind(
                items[position], swipeEnabled, listener
            )
        }
    }

    /**
     * Mode 0 sorts by volume, mode 1 by first position and any other mode by site name. When not
     * reversed, these are descending (comparator modes 5, 4 and 3); when reversed, ascending
     * (modes 1, 0 and 2). Lists of 0 or 1 items are left alone. Nothing is notified here;
     * `setItems` refreshes afterwards.
     */
    fun sortItems(mode: Int) {
        if (sortReversed) {
            when (mode) {
                0 -> {
                    if (items.size > 1) {
                        items.sortWith(SortComparator(1))
                    }
                }
                1 -> {
                    if (items.size > 1) {
                        items.sortWith(SortComparator(0))
                    }
                }
                else -> {
                    if (items.size > 1) {
                        items.sortWith(SortComparator(2))
                    }
                }
            }
        } else {
            when (mode) {
                0 -> {
                    if (items.size > 1) {
                        items.sortWith(SortComparator(5))
                    }
                }
                1 -> {
                    if (items.size > 1) {
                        items.sortWith(SortComparator(4))
                    }
                }
                else -> {
                    if (items.size > 1) {
                        items.sortWith(SortComparator(3))
                    }
                }
            }
        }
    }

    fun setItems(data: List<SitePositionItem>) {
        items.clear()
        items.addAll(data)
        expandedStates.clear()

        if (sortMode != -1) {
            sortItems(sortMode)
        }

        notifyDataSetChanged()
    }

    inner class RankingInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exposes the outer adapter so click listeners can reach `expandedStates`.
         */
        val adapter: RankingsAdapter
            get() = this@RankingsAdapter

        fun bind(
            item: SitePositionItem, swipeEnabled: Boolean, listener: RankingItemListener
        ) = with(itemView) {
            findViewById<SwipeLayout>(ViewIds.swipe_view).apply {
                // Registers `bottom_view` as the layer revealed from the right edge, and a tap on
                // it closes the swipe again.
                addDrag(SwipeLayout.DragEdge.Right, findViewById(R.id.bottom_view))
                setClickToClose(true)
                setSwipeEnabled(swipeEnabled)
            }

            findViewById<TextView>(ViewIds.chart_placeholder_text).apply {
                setLocalizedText("rankings.no_data_chart")
            }

            findViewById<AppCompatTextView>(ViewIds.days).setText(daysLabel)
            findViewById<AppCompatTextView>(ViewIds.positions).setText(positionsLabel)

            indicatorBinder.updateVisibility(
                findViewById(ViewIds.remove_indicator), adapterPosition
            )

            findViewById<TextView>(ViewIds.keyword).text = item.siteName

            val firstPosition = item.positions.firstOrNull()
            val scoreValue = item.volume?.toString() ?: "n/a"
            // Yields null (empty text) when there are no positions, and `"n/a"` when `pos` is
            // null. Zero or negative becomes `"-"`, so 0 shows `"-"` and 7 shows `"7"`.
            val positionValue = firstPosition?.let { position ->
                position.pos?.let { if (it <= 0) "-" else "$it" } ?: "n/a"
            }

            findViewById<TextView>(ViewIds.score_value).text = scoreValue
            findViewById<TextView>(ViewIds.position).text = positionValue

            val firstLink = item.landingPages.getOrNull(0)
            findViewById<TextView>(ViewIds.keyword_link).apply {
                text = firstLink?.url
                setOnClickListener(
                    KeywordLinkClickListener(
                        firstLink,
                        this@RankingInfoViewHolder,
                        swipeEnabled,
                        item,
                        listener
                    )
                )
            }

            findViewById<LinearLayout>(ViewIds.top_view).apply {
                // `swipeEnabled` becomes the listener's `expand` flag, so with swipe on, a tap
                // opens the swipe view instead of toggling the row.
                setOnClickListener(
                    ExpandCollapseClickListener(
                        itemView, this@RankingInfoViewHolder, swipeEnabled, item, listener
                    )
                )
            }

            // The placeholder shows only without landing pages. With them, the chart update is
            // queued on the view to run after this bind returns.
            findViewById<FrameLayout>(ViewIds.chart_placeholder).isVisible =
                item.landingPages.isEmpty()

            if (item.landingPages.isNotEmpty()) {
                itemView.post(
                    ChartUpdater(
                        this@RankingInfoViewHolder, swipeEnabled, item, listener
                    )
                )
            }

            // Restores the stored state so a recycled holder does not keep another row's
            // expansion.
            val isExpanded = expandedStates[adapterPosition] ?: false

            findViewById<FrameLayout>(ViewIds.additional_container).isVisible = isExpanded

            findViewById<TextView>(ViewIds.keyword_link).isVisible = isExpanded

            // Collapsed rows get `bottom_selected` text on white, and expanded rows get white text
            // on `bottom_selected`. These are the end colours of the collapse and expand
            // animations.
            val colorFrom = if (isExpanded.not()) getColor(R.color.bottom_selected) else Color.WHITE
            val colorTo = if (isExpanded.not()) Color.WHITE else getColor(R.color.bottom_selected)

            findViewById<TextView>(ViewIds.keyword).setTextColor(colorFrom)
            findViewById<TextView>(ViewIds.score_value).setTextColor(colorFrom)
            findViewById<TextView>(ViewIds.position).setTextColor(colorFrom)
            itemView.setBackgroundColor(colorTo)

            val firstPos = firstPosition?.pos
            val firstChange = firstPosition?.change
            // The previous rank is the current rank plus the change. For example, rank 8 with
            // change +5 was 13, so a positive change means the row moved up.
            val prevPos = firstChange?.let { (firstPos ?: 0) + it }
            val changeView = findViewById<TextView>(ViewIds.position_delta)

            // A badge and delta are drawn only when both the rank and the change are known.
            if (firstPos != null && firstChange != null) {
                var highlightBg: Boolean

                var positionBackground =
                    ContextCompat.getDrawable(itemView.context, R.drawable.child_indicator_rounded)

                // Tint the position badge by movement into, within or out of the top 10 / top 100
                when {
                    (firstChange == 0 && firstPos < 11 || firstPos < 11 && prevPos!! < 11)
                            && firstPos > 0 -> {
                        // Covers staying in the top 10, or any unchanged rank within it, for ranks
                        // above 0. `prevPos!!` cannot fail here because a non-null change makes
                        // `prevPos` non-null.
                        highlightBg = false
                        positionBackground?.tint(getColor(R.color.colorInTop10))
                    }

                    // Example: rank 8 and change +5 give previous rank 13, which lands here as
                    // "entered top 10".
                    prevPos!! > 10 && firstPos < 11 && firstPos > 0 -> {
                        highlightBg = false
                        positionBackground?.tint(getColor(R.color.colorEnteredTop10))
                    }

                    // Example: rank 12 and change −4 give previous rank 8, which has left the top
                    // 10.
                    prevPos < 11 && firstPos > 10 -> {
                        highlightBg = false
                        positionBackground?.tint(getColor(R.color.colorLeftTop10))
                    }

                    // Example: rank 95 and change +10 give previous rank 105, which has entered
                    // the top 100. `highlightBg` is set so the text and delta use their highlight
                    // colours.
                    prevPos > 100 && firstPos < 101 && firstPos > 0 -> {
                        highlightBg = true
                        positionBackground?.tint(getColor(R.color.colorEnteredTop100))
                    }

                    else -> {
                        // Any other movement, such as rank 50 with change −3, gets no badge; the
                        // delta is still coloured.
                        highlightBg = true
                        positionBackground = null
                    }
                }

                findViewById<LinearLayout>(ViewIds.position_container).apply {
                    background = positionBackground
                }

                // A tinted badge gets white position text; without one the text matches the
                // row's text colour.
                val positionTextColor = when {
                    // Top-10 badges get white text. Without a badge the text matches the row, and
                    // the top-100 badge uses `bottom_selected`.
                    positionBackground != null && !highlightBg -> Color.WHITE

                    positionBackground == null -> colorFrom

                    else -> getColor(R.color.bottom_selected)
                }

                findViewById<TextView>(ViewIds.position).setTextColor(positionTextColor)

                // Shown first because a recycled holder may have hidden it. A zero change hides it
                // again.
                changeView.show()

                if (firstChange == 0) {
                    changeView.hide()
                } else {
                    val deltaValue = when (firstChange > 0) {
                        true -> "+$firstChange"
                        else -> "$firstChange"
                    }

                    // Gains and losses are coloured only on highlighted rows, such as "−3" in
                    // `colorCriticalErrors` for rank 50. Top-10 badge rows use white.
                    val deltaColor = when {
                        firstChange > 0 && highlightBg -> R.color.colorPassed
                        firstChange < 0 && highlightBg -> R.color.colorCriticalErrors
                        else -> android.R.color.white
                    }

                    val deltaText = SpannableString(deltaValue)
                    // The span covers the whole delta string, including its sign.
                    deltaText.setSpan(
                        ForegroundColorSpan(changeView.getColor(deltaColor)),
                        0,
                        deltaValue.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    changeView.text = deltaText
                }
            } else {
                changeView.hide()
            }

            findViewById<AppCompatImageView>(ViewIds.remove).apply {
                // Receives the same arguments as the expand listener.
                setOnClickListener(
                    SwipeOpenListener(
                        itemView, this@RankingInfoViewHolder, swipeEnabled, item, listener
                    )
                )
            }
        }
    }

    /**
     * The legend has no per-item data, so its labels are set once when the holder is created.
     */
    inner class RankingLegendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(ViewIds.entered_top_10).apply {
                setLocalizedText("rankings.entered_top_ten")
            }

            itemView.findViewById<TextView>(ViewIds.left_top_10).apply {
                setLocalizedText("rankings.left_top_ten")
            }

            itemView.findViewById<TextView>(ViewIds.in_top_10).apply {
                setLocalizedText("rankings.in_top_ten")
            }

            itemView.findViewById<TextView>(ViewIds.entered_top_100).apply {
                setLocalizedText("rankings.entered_top_hundred")
            }
        }
    }

    /**
     * T must be SitePositionItem, or the casts throw. compareValues puts nulls first. Modes 3, 4
     * and 5 swap the arguments to sort descending.
     */
    class SortComparator<T>(
        private val mode: Int
    ) : Comparator<T> {
        /**
         * Mode 0 compares the first position ascending, 1 volume ascending and 2 site name
         * ascending. Mode 3 compares name descending, 4 first position descending, and any other
         * mode volume descending.
         */
        override fun compare(
            thisItem: T, otherItem: T
        ): Int = when (mode) {
            0 -> compareValues(
                (thisItem as SitePositionItem).positions.firstOrNull()?.pos,
                (otherItem as SitePositionItem).positions.firstOrNull()?.pos
            )
            1 -> compareValues(
                (thisItem as SitePositionItem).volume, (otherItem as SitePositionItem).volume
            )
            2 -> compareValues(
                (thisItem as SitePositionItem).siteName, (otherItem as SitePositionItem).siteName
            )
            3 -> compareValues(
                (otherItem as SitePositionItem).siteName, (thisItem as SitePositionItem).siteName
            )
            4 -> compareValues(
                (otherItem as SitePositionItem).positions.firstOrNull()?.pos,
                (thisItem as SitePositionItem).positions.firstOrNull()?.pos
            )
            else -> compareValues(
                (otherItem as SitePositionItem).volume, (thisItem as SitePositionItem).volume
            )
        }
    }

    /**
     * Passed unchanged into every row's click listeners by `bind`.
     */
    interface RankingItemListener {
        fun onItemSelected(item: SitePositionItem)
    }
}
