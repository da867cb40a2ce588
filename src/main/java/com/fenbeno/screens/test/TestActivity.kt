/*
 * Shows a line chart of site positions and rebuilds it when the reverse checkbox changes.
 * setupData and refreshChart both post a TestLauncher to the main looper with a 200 ms delay.
 * populateChart maps each position to a chart point and sets the spacing, ruler step and direction
 * from the measured width of additional_container.
 */
package com.fenbeno.screens.test

import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.FrameLayout
import app.res.ViewIds
import app.sitepositions.SitePositionItem
import app.ui.formatDate
import app.base.BaseActivity
import app.test.TestLauncher
import com.fenbeno.R
import com.fenbeno.util.views.chart_view.LineChartView
import kotlin.math.roundToInt

class TestActivity : BaseActivity(R.layout.activity_test) {

    override fun setupViews() {

    }

    override fun getPrimaryColor(): Int = android.R.color.transparent

    override fun setupData() {
        Handler(Looper.getMainLooper()).postDelayed(TestLauncher(this), 200)
        val reverse = findViewById<CheckBox>(ViewIds.reverse)
        // Both listener arguments are ignored, so any toggle, on or off, schedules a new launcher
        // run.
        reverse.setOnCheckedChangeListener { _, _ ->
            refreshChart(this)
        }
    }

    companion object {
        @JvmStatic
        fun refreshChart(act: TestActivity) {
            Handler(Looper.getMainLooper()).postDelayed(TestLauncher(act), 200)
        }

        @JvmStatic
        fun populateChart(act: TestActivity, chartData: SitePositionItem) {
            // An empty list leaves the chart untouched, so min and max below always see at least
            // one point.
            if (chartData.positions.isEmpty())
                return

            val chartData2 = chartData.positions.map {
                // A null pos is plotted as 0.
                LineChartView.ChartPoint(it.pos ?: 0, it.date.formatDate(locale = "en"))
            }

            val itemSpacingPx = (act.resources.getDimensionPixelSize(com.fenbeno.R.dimen.spacing_smlarge) * 2)
            val (min, max) = (chartData2.minBy { it.value }?.value ?: 0) to (chartData2.maxBy { it.value }?.value ?: 0)
            // For example, positions 12 to 42 give an interval of 30, so the ruler step below is
            // 5, and an interval of 100 or more gives 100.
            val interval = max - min

            // ruler step grows with the range of values
            val stepCount = if (interval <= 10) 1 else if (interval in 11..50) 5 else if (interval in 51..99) 10 else 100

            // with only a few points, spread them over the container width
            val stepWidth = if (chartData2.size <= 2)
                // With a 1000 px container and itemSpacingPx of 32, two points get 1000 - 80 = 920
                // px each, while ten points get (1000 - 32) / 10 = 96 px each.
                act.findViewById<FrameLayout>(ViewIds.additional_container).measuredWidth
                    .toDouble().minus(itemSpacingPx.toDouble().times(2.5))
                    .div(1).roundToInt()
            else (act.findViewById<FrameLayout>(ViewIds.additional_container).measuredWidth - itemSpacingPx) / chartData2.size

            act.findViewById<LineChartView>(ViewIds.chart).apply {
                reverseY = act.findViewById<CheckBox>(ViewIds.reverse).isChecked
                orientatedWidth = act.findViewById<FrameLayout>(ViewIds.additional_container)
                    .measuredWidth.minus(itemSpacingPx)
                showTable = true
                isBezierLine = true

                stepSpacePx = stepWidth
                rulerYSpace = stepCount
                data = chartData2
            }
        }
    }
}
