/*
 * Places a tutorial popup just below its spotlight target and lines its tail up under the target's
 * centre. It runs after being posted from CalriNoViewHolder.bind, using that holder's sizes and
 * the SpotlightParams geometry.
 */
package calrino

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ui.show
import com.fenbeno.R
import fancy.tutorial.SpotlightParams

class LayoutPositioner(private val calculator: SpotlightParams,
                       private val holder: CalriNoViewHolder,
                       private val layout: RelativeLayout,
                       private val activity: Activity
) : Runnable {

    override fun run() {
        // Example: with centerX 500, tailSize 40, popupWidth 600 and width 1080, left starts at
        // 460. Since 460+600+40=1100 exceeds 1080, left is clamped to 440.
        var left = calculator.centerX - holder.tailSize
        val width = activity.window.decorView.width
        if (left + holder.popupWidth + holder.tailSize > width) {
            left = width - holder.tailSize - holder.popupWidth
        }

        layout.show()
        var params = layout.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = left
        // Half the target height below its centre is the target's bottom edge.
        params.topMargin = calculator.centerY + calculator.targetHeight / 2
        layout.layoutParams = params

        val view = layout.findViewById<View>(R.id.tail)
        params = view.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is measured from the popup's start edge just set: 500-440-20 gives 40 with
        // tailHalfSize 20.
        params.leftMargin = calculator.centerX - layout.layoutParams.let { if (it is ViewGroup.MarginLayoutParams) it.marginStart else 0 } - holder.tailHalfSize
        view.layoutParams = params
    }
}
