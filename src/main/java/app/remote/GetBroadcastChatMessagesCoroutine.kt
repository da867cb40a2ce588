/*
 * Fetches a broadcast chat's messages, passing the caller's parameter map through to the device
 * API.
 */
package app.remote

import com.synevik.library.repository.models.remote.messages.NMessagesResponse

suspend fun RemoteRepository.getBroadcastChatMessages(chatId: Int, params: HashMap<String, Any>): NMessagesResponse {
    return deviceApi.getBroadcastMessages(chatId, params)
}
