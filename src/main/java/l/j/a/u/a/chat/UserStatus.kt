/*
 * Presence and typing states that a participant can be in, as held by TypingState.
 */
package l.j.a.u.a.chat

internal enum class UserStatus {
    ONLINE, OFFLINE, TYPING, SOMEONE_TYPING
}
