package app.chat.viewmodel

import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_hc_chat.*

/**
 * A new message is followed when the list shows the newest messages; a customer reading older
 * ones keeps their place.
 */
class MessageAddedRunnable(private val fragment: ChatFragment) : Runnable {
    override fun run() {
        val list = fragment.messages_list ?: return
        val manager = list.layoutManager as? LinearLayoutManager ?: return
        if (manager.findFirstVisibleItemPosition() <= 1) list.smoothScrollToPosition(0)
    }
}
