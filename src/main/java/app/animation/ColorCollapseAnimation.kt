/*
 * Collapses a view's height like the plain height collapse while cross-fading colours. The first
 * entry of views gets a background blended from startColor to endColor, and every later TextView
 * without a background gets its text blended the opposite way. Both colour resources are resolved
 * again through the view's context on each frame.
 */
package app.animation

import android.animation.ArgbEvaluator
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.ViewUtils

class ColorCollapseAnimation(
        private val view: View,
        private val height: Int,
        private val colorEvaluator: ArgbEvaluator,
        @ColorRes private val startColor: Int,
        @ColorRes private val endColor: Int,
        private val views: List<View>
) : Animation() {

    @Suppress("INACCESSIBLE_TYPE")
    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        if (interpolatedTime == 1f) {
            ViewUtils.setGone(view)
        } else {
            val params = view.layoutParams
            params.height = height - (height * interpolatedTime).toInt()
            view.requestLayout()
        }

        val backgroundColor = colorEvaluator.evaluate(interpolatedTime,
                ContextCompat.getColor(view.context, startColor), ContextCompat.getColor(view.context, endColor)) as Int
        val textEndColor = colorEvaluator.evaluate(interpolatedTime,
                ContextCompat.getColor(view.context, endColor), ContextCompat.getColor(view.context, startColor)) as Int
        // With an empty list, recolouring is skipped and only the height changes.
        if (views.isNotEmpty()) {
            views[0].setBackgroundColor(backgroundColor)
            for (i in 1 until views.size) {
                val item = views[i]
                // TextViews that have their own background keep their text colour, and so do views
                // that are not TextViews.
                if (item is TextView && item.background == null) {
                    item.setTextColor(textEndColor)
                }
            }
        }
    }

    override fun willChangeBounds(): Boolean = true
}
