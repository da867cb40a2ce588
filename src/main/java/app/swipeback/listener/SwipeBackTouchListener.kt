/*
 * Touch listener that records per-event finger movement on the swipe-back layout and enables
 * pulling back only while motion mainly follows the drag edge's axis, never consuming the event.
 */
package app.swipeback.listener

import android.view.MotionEvent
import android.view.View
import com.synevik.library.utils.views.swipe_back.SwipeBackLayout
import kotlin.math.abs

internal class SwipeBackTouchListener(
    private val swipeBackLayout: SwipeBackLayout
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            swipeBackLayout.apply {
                lastY = event.rawY
                lastX = event.rawX
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            swipeBackLayout.apply {
                newY = event.rawY
                newX = event.rawX
                // Offsets are absolute deltas from the previous event, not from the gesture start;
                // moving from y=100 to y=130 gives offsetY 30.
                offsetY = abs(newY - lastY)
                lastY = newY
                offsetX = abs(newX - lastX)
                lastX = newX
            }

            // Top and bottom edges need more vertical than horizontal motion, left and right the
            // reverse; equal offsets disable pulling for every edge.
            when (swipeBackLayout.getDragEdge()) {
                SwipeBackLayout.DragEdge.TOP, SwipeBackLayout.DragEdge.BOTTOM -> {
                    swipeBackLayout.setEnablePullToBack(
                        swipeBackLayout.offsetY > swipeBackLayout.offsetX
                    )
                }
                SwipeBackLayout.DragEdge.LEFT, SwipeBackLayout.DragEdge.RIGHT ->
                    swipeBackLayout.setEnablePullToBack(
                        swipeBackLayout.offsetY < swipeBackLayout.offsetX
                    )
                else -> Unit
            }
        }

        // Returning false leaves each event unconsumed, so the view still handles it.
        return false
    }
}
