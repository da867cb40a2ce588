/*
 * Takes the first child of the view's children container, finds its checkbox container and passes
 * it to the fragment's helper through showPages.
 */
package app.tasks.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.get
import com.fenbeno.R

class CheckboxRunnable(private val fragment: SendReportFragment, private val view: View) : Runnable {

    override fun run() {
        val childContainer = view.findViewById<LinearLayout>(R.id.children_container)

        // Returning on an empty container is needed because get(0) throws on a ViewGroup with no
        // children; a missing container instead falls through the null-safe chain and does
        // nothing.
        if (childContainer != null && childContainer.childCount == 0) return

        childContainer?.get(0)?.findViewById<FrameLayout>(R.id.checkbox_container)?.let {
            fragment.helper.showPages(listOf(it), 3, noCustomActivityTheme = true)
        }
    }
}
