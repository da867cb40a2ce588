/*
 * Listener for the back button: it decrements the shared currentPage first, then smoothly scrolls
 * the pager to that earlier page.
 */
package fancy.tutorial

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calrino.TutorialItem

class PrevClick(private val recycler: RecyclerView, private val tutorial: CalriNo, pages: List<TutorialItem>, noCustomActivityTheme: Boolean, parentGroup: ViewGroup) : View.OnClickListener {
    override fun onClick(v: View) {
        recycler.smoothScrollToPosition(--tutorial.currentPage)
    }
}
