package app.chat.viewmodel

import android.text.SpannableString
import app.utils.typing.TypingIndicator
import kotlinx.android.synthetic.main.fragment_hc_chat.*

/**
 * Shows who is typing in the toolbar (the agents' names when nobody is).
 */
class TypingStatusListener(val fragment: ChatFragment) : TypingIndicator.Listener {
    override fun onTypingChanged(text: SpannableString?) {
        fragment.toolbar_view?.setTypingStatus(text)
    }
}
