/*
 * Animator listener that flags the fab view as animating from start to end. At the end it runs the
 * optional callback before clearing isAnimating, so the callback still sees the flag set.
 */
package fab.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenbeno.util.views.fab_down.FabDownView

class FabDownAnimationListener(
        val fabView: FabDownView,
        val callback: (() -> Unit)?
): AnimatorListenerAdapter() {

    override fun onAnimationStart(animator: Animator?) {
        super.onAnimationStart(animator)

        fabView.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        callback?.invoke()

        fabView.isAnimating = false
    }
}
