/*
 * Grows a view's height from zero to the given height. Meanwhile the first view's background
 * blends from startColor to endColor, and the text of background-less TextViews blends from
 * endColor to startColor, the reverse of the colour collapse.
 */
package app.animation

import android.animation.ArgbEvaluator
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class ColorExpandAnimation(
        private val view: View,
        private val height: Int,
        private val colorEvaluator: ArgbEvaluator,
        @ColorRes private val startColor: Int,
        @ColorRes private val endColor: Int,
        private val views: List<View>
) : Animation() {

    @Suppress("INACCESSIBLE_TYPE")
    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        // The last frame sets the exact height, so truncation in earlier frames cannot leave the
        // view short; at height 99 and time 0.5, a frame gets 49.
        view.layoutParams.height = if (interpolatedTime == 1f)
            height
        else {
            (height * interpolatedTime).toInt()
        }
        val backgroundColor = colorEvaluator.evaluate(interpolatedTime,
                ContextCompat.getColor(view.context, startColor), ContextCompat.getColor(view.context, endColor)) as Int
        val textEndColor = colorEvaluator.evaluate(interpolatedTime,
                ContextCompat.getColor(view.context, endColor), ContextCompat.getColor(view.context, startColor)) as Int
        if (views.isNotEmpty()) {
            views[0].setBackgroundColor(backgroundColor)
            for (i in 1 until views.size) {
                val item = views[i]
                if (item is TextView && item.background == null) {
                    item.setTextColor(textEndColor)
                }
            }
        }
        // A single layout request per frame applies the height set above.
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
