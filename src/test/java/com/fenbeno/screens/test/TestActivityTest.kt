/*
 * Launches the chart screen and checks the points it plots, then taps the reverse checkbox and
 * checks that the chart redraws with a reversed Y axis. After each step the looper is advanced 250
 * ms, so the chart's posted work has run before it is read.
 */
package com.fenbeno.screens.test

import android.os.Looper
import android.widget.CheckBox
import app.AppTest
import com.fenbeno.R
import com.fenbeno.util.views.chart_view.LineChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chart screen (in the manifest, started by nothing in the app): TestLauncher's positions in the chart. */
@RunWith(RobolectricTestRunner::class)
class TestActivityTest : AppTest() {

    @Test
    fun drawsTheSamplePositionsAndReverseRedrawsThem() {
        val screen = launch(TestActivity::class.java)
        val chart = screen.findViewById<LineChartView>(R.id.chart)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // Keeps the first data list to compare with the list drawn after reversing.
        val drawn = chart.data
        // Two points, both with value 1, labelled by day.
        assertEquals(listOf(1 to "07 Oct", 1 to "08 Oct"), drawn.map { it.value to it.label })
        assertFalse(chart.reverseY)
        // A positive step spacing shows the chart was laid out with room between points.
        assertTrue(chart.stepSpacePx > 0)

        screen.findViewById<CheckBox>(R.id.reverse).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertTrue(chart.reverseY)
        // Reversing gives the chart a new data list rather than changing the old one in place.
        assertNotSame(drawn, chart.data)
        // The values stay the same after reversing; only the axis direction changes.
        assertEquals(listOf(1, 1), chart.data.map { it.value })
    }
}
