package app.online.avatar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.synevik.library.utils.views.toolbar.HCAgentsView

/**
 * Once the agents have faded out, their views are built again for the new agents.
 */
internal class ResetViewsListener(private val view: HCAgentsView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        HCAgentsView.resetViews(view)
    }
}
