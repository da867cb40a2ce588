package app.chat.viewmodel

import kotlinx.android.synthetic.main.fragment_hc_chat.*

/**
 * The chat is loading: the progress shows.
 */
class LoadingStartedRunnable(private val fragment: ChatFragment) : Runnable {
    override fun run() {
        fragment.placeholder?.showProgressOnly(true)
    }
}
