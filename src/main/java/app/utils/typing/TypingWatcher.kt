/*
 * Acts only after each text change. It reports whether sending should be enabled, and it limits
 * typing reports by wall-clock time. lastTypingTime is the only state.
 */
package app.utils.typing

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports typing as the text changes (at most once per typingInterval), and whether there is
 * text to send.
 */
class TypingWatcher(
    private val typingInterval: Long = 2000L,
    private val listener: TypingCallback
) : TextWatcher {

    interface TypingCallback {
        fun onTyping(isTyping: Boolean)
        fun onEnabled(isEnabled: Boolean)
    }

    private var lastTypingTime = 0L

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val hasText = !s.isNullOrBlank()
        listener.onEnabled(hasText)
        val now = System.currentTimeMillis()
        // With the default 2000, edits at t, t+1500 and t+2100 report typing at t and t+2100 only.
        // Blank text never reports typing.
        if (hasText && now - lastTypingTime >= typingInterval) {
            lastTypingTime = now
            listener.onTyping(true)
        }
    }
}
