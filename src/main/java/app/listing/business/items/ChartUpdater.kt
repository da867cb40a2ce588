/*
 * Draws a row's position history into its LineChartView as a Runnable. Positions become chart
 * points labelled with formatted dates. The Y ruler step follows the spread of the values, and the
 * X step spacing follows the row's measured width. Because run reads measuredWidth, its sizes are
 * only meaningful once the item view has been measured.
 */
package app.listing.business.items

import app.listing.business.items.RankingsAdapter.RankingInfoViewHolder
import app.listing.business.items.RankingsAdapter.RankingItemListener
import app.res.ViewIds
import app.sitepositions.SitePositionItem
import app.ui.formatDate
import app.ui.toIntPx
import com.fenbeno.R
import com.fenbeno.util.views.chart_view.LineChartView

class ChartUpdater(
    private val holder: RankingInfoViewHolder,
    isPremium: Boolean,
    private val data: SitePositionItem,
    callbacks: RankingItemListener
) : Runnable {
    override fun run() {
        // With no positions nothing is drawn, so the chart keeps whatever it last showed.
        if (data.positions.isNotEmpty()) {
            val sourceData = data.positions
            // Missing positions are plotted as 0, and each date is formatted with the adapter's
            // chartTitle as its locale argument.
            val chartData = sourceData.map {
                LineChartView.ChartPoint(
                    it.pos ?: 0,
                    it.date.formatDate(locale = holder.adapter.chartTitle)
                )
            }
            with(holder.itemView) {
                // Twice the spacing dimension; this is removed from the width before dividing it
                // among points.
                val offset = 2 * context.resources.getDimensionPixelSize(R.dimen.spacing_smlarge)
                val min = chartData.minBy { it.value }?.value ?: 0
                // Holds the spread, not the maximum. Example: values 3, 12 and 27 give min 3 and
                // max 24, so the ruler step is 5; a single value gives 0 and step 1.
                val max = (chartData.maxBy { it.value }?.value ?: 0) - min

                // The ruler step grows with the range of the values
                val ruler = when {
                    max <= 10 -> 1
                    max in 11..50 -> 5
                    max in 51..99 -> 10
                    else -> 100
                }

                // Example: width 1000 px, offset 64 and six points give (1000 - 64) / 6 = 156 px
                // per step. With two points or fewer, 1000 - 160 = 840 goes through toIntPx
                // instead.
                val space = when {
                    chartData.size <= 2 -> (measuredWidth - offset * 2.5).toIntPx()
                    else -> (measuredWidth - offset) / chartData.size
                }

                (findViewById<LineChartView>(ViewIds.chart)).apply {
                    isReverseY = true
                    setOrientatedWidth(this@with.measuredWidth - offset)
                    setShowTable(true)
                    setBezierLine(true)
                    setStepSpacePx(space)
                    setRulerYSpace(ruler)
                    setData(chartData)
                }
            }
        }
    }
}
