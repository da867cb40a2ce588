/*
 * Animation that shrinks a view's layout height from the given height toward zero, then hands the
 * view to ViewUtils.setGone on the final frame instead of setting a last height.
 */
package app.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import app.ui.ViewUtils

class CollapseHeightAnimation(
        private val view: View,
        private val height: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        if (interpolatedTime == 1f) {
            ViewUtils.setGone(view)
        } else {
            val params = view.layoutParams
            params.height = height - (height * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean = true
}
