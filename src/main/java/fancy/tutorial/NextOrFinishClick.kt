/*
 * Listener for the button that serves as both next and finish. Before the last page it advances
 * currentPage and scrolls there; on the last page it closes the overlay. With 4 pages, a click on
 * page 3 closes.
 */
package fancy.tutorial

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calrino.TutorialItem

class NextOrFinishClick(private val recycler: RecyclerView, private val containerView: View, private val tutorial: CalriNo, private val pages: List<TutorialItem>, noCustomActivityTheme: Boolean, private val parentGroup: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        // Logs true when this click will advance and false when it will close.
        Log.d("FINISH", (tutorial.currentPage != pages.size-1).toString())
        if (tutorial.currentPage != pages.size-1)
            recycler.smoothScrollToPosition(++tutorial.currentPage)
        else
            CalriNo.hideAndRemove(tutorial, parentGroup, containerView)
    }
}
