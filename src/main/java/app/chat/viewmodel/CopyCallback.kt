package app.chat.viewmodel

import app.R
import com.synevik.library.core.Callback

/**
 * Tells the customer that the text is on the clipboard.
 */
class CopyCallback(private val fragment: ChatFragment) : Callback<Boolean>() {
    override fun onSuccess(result: Boolean?) {
        fragment.showToast(R.string.hc_copied)
    }
}
