/*
 * Detaches the faded overlay from its parent when run; a null view is skipped.
 */
package fancy.tutorial

import android.view.View
import android.view.ViewGroup

class RemoveViewRunnable(private val tutorial: CalriNo, private val view: View?, private val parentGroup: ViewGroup) : Runnable {
    override fun run() {
        if (view != null) parentGroup.removeView(view)
    }
}
