/*
 * Animation that grows a view's layout width from zero toward the given width, then switches to
 * WRAP_CONTENT on the final frame, so the end width comes from the content rather than from width.
 */
package app.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandWidthAnimation(
        private val view: View,
        private val width: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        view.layoutParams.width = if (interpolatedTime == 1f)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else {
            (width * interpolatedTime).toInt()
        }
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
