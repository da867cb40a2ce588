/*
 * Marks a chat read on the server, sending broadcast chats to their own read call on deviceApi.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.readChat(
    isBroadcast: Boolean,
    chatId: Int
): Response<Unit> {
    return if (isBroadcast) {
        deviceApi.markBroadcastChatRead(chatId = chatId)
    } else {
        deviceApi.markChatRead(chatId = chatId)
    }
}
