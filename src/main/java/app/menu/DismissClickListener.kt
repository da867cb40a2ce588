/*
 * Runs the supplied dismiss callback whenever the view is clicked.
 */
package app.menu

import android.view.View

class DismissClickListener(section: MenuSection, private val dismissAction: () -> Unit) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dismissAction()
    }
}
