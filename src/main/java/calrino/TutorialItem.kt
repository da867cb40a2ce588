/*
 * Mutable data for one tutorial step; a negative score (default -1) means labels go into the popup
 * instead of a score card.
 */
package calrino

import android.view.View
import fancy.tutorial.FocusShape

class TutorialItem(
        var labels: Triple<String, String, String>? = null,
        var message: String? = null,
        var shape: FocusShape = FocusShape.ROUNDED_RECTANGLE,
        var anchorView: View? = null,
        var scale: Double = 1.0,
        var score: Int = -1
)
