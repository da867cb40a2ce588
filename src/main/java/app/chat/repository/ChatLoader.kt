/*
 * Fetches one chat summary, choosing the regular or broadcast endpoint by isBroadcast and retrying
 * the call, then wraps the response data in ChatSummary.
 */
package app.chat.repository

import l.j.a.u.a.chat.ChatSummary
import app.util.retry as retryIO
import app.remote.getBroadcastChat
import app.remote.getChat

/**
 * Загрузчик чата (и броадкаста).
 */
suspend fun Repository.loadChat(isBroadcast: Boolean, chatId: Int): ChatSummary {
    val response = if (!isBroadcast) {
        retryIO {
            remoteRepository.getChat(chatId)
        }
    } else {
        retryIO {
            remoteRepository.getBroadcastChat(chatId)
        }
    }

    return ChatSummary(response.data)
}
