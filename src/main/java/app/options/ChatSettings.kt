/*
 * Declares two read-only chat behaviour flags answered from stored settings.
 */
package app.options

interface ChatSettings {
    fun shouldReadChatOnOpen(): Boolean

    fun isTypingDisabled(): Boolean
}
