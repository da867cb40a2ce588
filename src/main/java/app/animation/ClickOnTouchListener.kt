/*
 * Turns touch events into clicks on a target view: on every event in immediate mode, otherwise
 * only for a quick tap or a move below an anchor view.
 */
package app.animation

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.ui.ViewUtils

class ClickOnTouchListener(
        private val anchor: View,
        private val immediate: Boolean,
        private val clickTarget: View?): View.OnTouchListener {

    private var downTime: Long = 0

    private fun dispatchClick(view: View) {
        // Falls back to the touched view when no separate click target was given.
        ViewUtils.performClick(view.context, clickTarget ?: view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (immediate) {
            dispatchClick(view)
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    // Consuming the press is what keeps the later move and up events coming to
                    // this listener.
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (event.y > anchor.bottom) {
                        dispatchClick(view)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val upTime = System.currentTimeMillis()
                    // The tap window is 400 ms: pressed at 1000 and released at 1350 clicks, but
                    // released at 1400 does not.
                    if (downTime + 400 > upTime) {
                        dispatchClick(view)
                    }
                }
            }
        }
        return false
    }


}
