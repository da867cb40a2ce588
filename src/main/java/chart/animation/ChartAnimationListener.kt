/*
 * Animator listener that resets the chart's animationProgress to 0 at start; at end it forces
 * progress to 1 and clears isAnimating, which it never sets true.
 */
package chart.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenbeno.util.views.chart_view.LineChartView

class ChartAnimationListener(val chart: LineChartView): AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)

        chart.animationProgress = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        chart.animationProgress = 1f
        chart.isAnimating = false
    }
}
