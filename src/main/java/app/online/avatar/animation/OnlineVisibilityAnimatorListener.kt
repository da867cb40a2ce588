/*
 * Animator listener that makes the indicator visible once its animation ends, so the view stays in
 * whatever visibility it had while the animation runs.
 */
package app.online.avatar.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.synevik.library.utils.views.toolbar.avatar_view.HCOnlineView

internal class OnlineVisibilityAnimatorListener(
    private val view: HCOnlineView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.VISIBLE
    }
}
