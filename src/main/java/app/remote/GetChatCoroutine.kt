/*
 * Fetches one regular chat by id straight from the device API.
 */
package app.remote

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatResponse

suspend fun RemoteRepository.getChat(chatId: Int): NChatResponse {
    return deviceApi.getChat(chatId)
}
