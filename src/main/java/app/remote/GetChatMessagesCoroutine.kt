/*
 * Fetches a regular chat's messages, forwarding the caller's parameter map to the device API.
 */
package app.remote

import com.synevik.library.repository.models.remote.messages.NMessagesResponse

suspend fun RemoteRepository.getChatMessages(chatId: Int, params: HashMap<String, Any>): NMessagesResponse {
    return deviceApi.getChatMessages(chatId, params)
}
