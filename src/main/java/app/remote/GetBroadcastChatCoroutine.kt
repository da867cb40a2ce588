/*
 * Fetches one broadcast chat by id, delegating straight to the device API.
 */
package app.remote

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse

suspend fun RemoteRepository.getBroadcastChat(chatId: Int): NChatResponse {
    return deviceApi.getBroadcastChat(chatId)
}
