/*
 * Sets the chat's status to 5 through updateChat and returns the raw Retrofit response.
 */
package app.remote

import retrofit2.Response

suspend fun RemoteRepository.endChat(chatId: Int): Response<Unit> {
    return deviceApi.updateChat(chatId, hashMapOf("status" to 5))
}
