/*
 * Animation that shrinks a view's layout width from the given width toward zero, then sets the
 * view GONE on the final frame.
 */
package app.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseWidthAnimation(
        private val view: View,
        private val width: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            val params = view.layoutParams
            // At width 120 and time 0.25 this sets 120 - 30 = 90 pixels.
            params.width = width - (width * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean = true
}
