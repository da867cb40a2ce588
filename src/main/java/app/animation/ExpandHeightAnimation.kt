/*
 * Animation that grows a view's layout height from zero to the given height, setting the exact
 * height on the last frame so that rounding down in earlier frames leaves no gap.
 */
package app.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandHeightAnimation(
        private val view: View,
        private val height: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        view.layoutParams.height = if (interpolatedTime == 1f)
            height
        else {
            (height * interpolatedTime).toInt()
        }
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
