/*
 * Fetches one page of chat or broadcast messages with retry and maps each item to a message model.
 */
package app.chat.repository

import app.models.messages.MessageModel as Message
import app.util.retry as retryIO
import app.remote.getBroadcastChatMessages
import app.remote.getChatMessages

suspend fun Repository.getMessagesPage(
    pageId: Long?,
    limit: Int,
    page: Int,
    isBroadcast: Boolean,
    totalCount: Int
): List<Message> {
    val map = hashMapOf<String, Any>()
    // Without pageId, paging is by offset: page 2 with limit 20 sends offset 40; with pageId, only
    // before is sent, not limit.
    if (pageId == null) {
        map["limit"] = limit
        map["offset"] = page * limit
    } else {
        map["before"] = pageId
    }

    val messages = if (!isBroadcast) {
        val response = retryIO {
            remoteRepository.getChatMessages(totalCount, map)
        }
        response.data.map { Message(it) }
    } else {
        val response = retryIO {
            remoteRepository.getBroadcastChatMessages(totalCount, map)
        }
        response.data.map { Message(it) }
    }
    return messages
}
