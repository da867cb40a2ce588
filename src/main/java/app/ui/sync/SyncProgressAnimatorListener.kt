/*
 * Moves a SyncProgress arc on every animation frame. startAngle takes the animated value, which
 * must be a Float, and the sweep shrinks so the arc's end stays at startValue + offset. For
 * example, startValue 360, offset 10 and value 90 give a sweep of 280, which ends at 370.
 */
package app.ui.sync

import android.animation.ValueAnimator
import com.fenbeno.util.views.progress.SyncProgress

class SyncProgressAnimatorListener(
        private val progressView: SyncProgress,
        private val startValue: Float,
        private val offset: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        progressView.startAngle = animation.animatedValue as Float
        progressView.sweepAngle = startValue - progressView.startAngle + offset
        progressView.invalidate()
    }
}
