/*
 * Runnable that sets a view GONE, removing it from the layout.
 */
package app.animation

import android.view.View

class HideViewRunnable(private val view: View) : Runnable {
    override fun run() {
        view.visibility = View.GONE
    }
}
