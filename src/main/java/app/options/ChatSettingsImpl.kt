/*
 * Answers both chat flags from preferences, with defaults when a key was never written: reading on
 * open is on, and typing is not disabled.
 */
package app.options

import android.content.SharedPreferences
import com.google.gson.Gson

class ChatSettingsImpl(
    private val preferences: SharedPreferences,
    gson: Gson
) : ChatSettings {

    override fun shouldReadChatOnOpen(): Boolean {
        return preferences.getBoolean(KEY_READ_ON_OPEN, true)
    }

    /**
     * Whether the customer's typing is kept from agents; false unless set.
     */
    override fun isTypingDisabled(): Boolean {
        return preferences.getBoolean(KEY_TYPING_DISABLED, false)
    }

    companion object {
        /**
         * These key names must match whatever writes the flags, since this class only reads them.
         */
        private const val KEY_READ_ON_OPEN = "shouldReadChatOnOpen"
        private const val KEY_TYPING_DISABLED = "isTypingDisabled"
    }
}
