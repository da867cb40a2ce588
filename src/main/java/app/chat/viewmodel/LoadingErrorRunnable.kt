package app.chat.viewmodel

import app.R
import kotlinx.android.synthetic.main.fragment_hc_chat.*

/**
 * The chat could not be loaded: the placeholder says so.
 */
class LoadingErrorRunnable(private val fragment: ChatFragment) : Runnable {
    override fun run() {
        fragment.placeholder?.showMessage(R.string.hc_error_handler_unknown)
    }
}
