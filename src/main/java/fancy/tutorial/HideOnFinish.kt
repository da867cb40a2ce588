/*
 * Adapter callback that closes the tutorial when a page reports its action, by passing the overlay
 * and its parent to CalriNo.hideAndRemove.
 */
package fancy.tutorial

import android.view.View
import android.view.ViewGroup
import calrino.TutorialAdapter
import calrino.TutorialItem

class HideOnFinish(private val targetView: View, private val tutorial: CalriNo, pages: List<TutorialItem>, noCustomActivityTheme: Boolean, private val parentGroup: ViewGroup) : TutorialAdapter.OnItemActionListener {
    override fun onItemAction() {
        CalriNo.hideAndRemove(tutorial, parentGroup, targetView)
    }
}
