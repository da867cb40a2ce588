/*
 * Mutable holder that pairs a chat id with the user typing there and the resulting status.
 */
package l.j.a.u.a.chat

import com.synevik.library.repository.models.socket.TypingUser

internal class TypingState {
    var chatId: Int = 0
    var typingUser: TypingUser? = null
    var status: UserStatus = UserStatus.OFFLINE
}
