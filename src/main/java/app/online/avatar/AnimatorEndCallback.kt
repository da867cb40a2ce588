/*
 * Animator listener that runs the optional callback whenever the animation ends or is cancelled,
 * and does nothing on start or repeat; a null callback makes it inert.
 */
package app.online.avatar

import android.animation.Animator

internal class AnimatorEndCallback(
    private val callback: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) = Unit

    override fun onAnimationEnd(animation: Animator?) {
        callback?.invoke()
    }

    override fun onAnimationCancel(animation: Animator?) {
        callback?.invoke()
    }

    override fun onAnimationStart(animation: Animator?) = Unit
}
