/*
 * Runnable that builds a fixed SitePositionItem holding two positions on consecutive days, both at
 * rank 1, and passes it with the activity to TestActivity.populateChart.
 */
package app.test

import app.sitepositions.Position
import app.sitepositions.SitePositionItem
import app.ui.ViewUtils
import com.fenbeno.screens.test.TestActivity

class TestLauncher(val activity: TestActivity) : Runnable {

    override fun run() {
        val item = SitePositionItem()

        val first = Position()
        first.pos = 1
        first.date = "2012-10-07"

        val second = Position()
        second.pos = 1
        second.date = "2012-10-08"

        item.positions = ViewUtils.toMutableList(first, second)

        TestActivity.populateChart(activity, item)
    }
}
