package app.chat.repository

import l.j.a.u.a.chat.ChatSummary
import app.common.utils.retryIO

/**
 * Загрузчик чата (и броадкаста).
 */
suspend fun Repository.loadChat(isBroadcast: Boolean, chatId: Int): ChatSummary {
    // Chats and broadcasts use separate endpoints but build the same ChatSummary.
    val response = if (!isBroadcast) {
        retryIO {
            remoteRepository.getChat(chatId)
        }
    } else {
        retryIO {
            remoteRepository.getBroadcast(chatId)
        }
    }

    return ChatSummary(response.data)
}
