package app.utils.gestures

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A touch on the messages lets go of the message field (the keyboard goes); the list still
 * scrolls and its bubbles still take clicks.
 */
class MessagesTouchListener(
    private val recyclerView: RecyclerView,
    private val inputHandler: MessageFieldHandler
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            inputHandler.release()
        }
        return false
    }
}
