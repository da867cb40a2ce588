package app.chat.repository

import app.chat.data.models.messages.Message
import app.common.utils.retryIO

suspend fun Repository.getMessagesPage(
    pageId: Long?,
    limit: Int,
    page: Int,
    isBroadcast: Boolean,
    totalCount: Int
): List<Message> {
    val map = hashMapOf<String, Any>()
    // Without a pageId, paging is by offset: page 2 with limit 20 gives offset 40. With a pageId,
    // only "before" is sent and the limit is dropped.
    if (pageId == null) {
        map["limit"] = limit
        map["offset"] = page * limit
    } else {
        map["before"] = pageId
    }

    val messages = if (!isBroadcast) {
        val response = retryIO {
            remoteRepository.getMessages(totalCount, map)
        }
        response.data.map { Message(it) }
    } else {
        val response = retryIO {
            remoteRepository.getBroadcasts(totalCount, map)
        }
        response.data.map { Message(it) }
    }
    return messages
}
