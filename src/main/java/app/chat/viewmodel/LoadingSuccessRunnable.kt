package app.chat.viewmodel

import kotlinx.android.synthetic.main.fragment_hc_chat.*

/**
 * The chat has loaded: the progress goes.
 */
class LoadingSuccessRunnable(private val fragment: ChatFragment) : Runnable {
    override fun run() {
        fragment.placeholder?.showProgressOnly(false)
    }
}
