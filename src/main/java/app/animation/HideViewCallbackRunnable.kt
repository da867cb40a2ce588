/*
 * Runnable that makes a view INVISIBLE, keeping its space, then runs the optional callback.
 */
package app.animation

import android.view.View

class HideViewCallbackRunnable(
        private val view: View,
        private val onEnd: (() -> Unit)?) : Runnable {
    override fun run() {
        view.visibility = View.INVISIBLE
        onEnd?.invoke()
    }
}
