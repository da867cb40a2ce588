package app.chat.viewmodel

import kotlinx.android.synthetic.main.fragment_hc_chat.*

/**
 * The list starts at the newest message (position 0 of the reversed list).
 */
class InitialScrollRunnable(private val fragment: ChatFragment) : Runnable {
    override fun run() {
        fragment.messages_list?.scrollToPosition(0)
    }
}
