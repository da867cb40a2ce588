/*
 * Listener for the next button: it increments the shared currentPage first, then smoothly scrolls
 * the pager to the page after the current one.
 */
package fancy.tutorial

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calrino.TutorialItem

class NextClick(private val recycler: RecyclerView, private val tutorial: CalriNo, pages: List<TutorialItem>, noCustomActivityTheme: Boolean, parentGroup: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        recycler.smoothScrollToPosition(++tutorial.currentPage)
    }
}
