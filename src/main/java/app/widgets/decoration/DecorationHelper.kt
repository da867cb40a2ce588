package app.widgets.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.viewmodel.adapter.MessagesAdapter
import app.models.messages.MessagePosition
import app.utils.dpToPx

/**
 * Spaces the bubbles: a little between messages of one run, more between runs; with
 * branding the oldest message leaves room for the branding view above it.
 */
class DecorationHelper(
    private val adapter: MessagesAdapter,
    private val spaceRuns: Boolean,
    private val spaceBranding: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val message = adapter.items.getOrNull(position) ?: return
        val context = view.context
        val startsRun = message.position == MessagePosition.FIRST || message.position == MessagePosition.SINGLE
        outRect.top = context.dpToPx(if (spaceRuns && startsRun) 8 else 2)
        if (spaceBranding && adapter.isBrandingShown && position == adapter.itemCount - 1) {
            outRect.top += context.dpToPx(40)
        }
    }
}
