/*
 * Contract for tutorial rows: bind fills a row from one TutorialItem, and applyScroll reshapes it
 * as the list scrolls.
 */
package calrino

import android.app.Activity

interface CalriNoItem {
    fun bind(activity: Activity, model: TutorialItem, listener: TutorialAdapter.OnItemActionListener, spotlightMode: Boolean)
    fun applyScroll(position: Int, centerXText: String, scrollX: Float, containerWidth: Int)
}
