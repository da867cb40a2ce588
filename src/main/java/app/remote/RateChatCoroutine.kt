/*
 * Invoking the object updates the given chat through the device API, with a body that holds only
 * its rating.
 */
package app.remote

class RateChatCoroutine(
    private val repository: RemoteRepository,
    private val chatId: Int,
    private val rating: Int
) {
    suspend operator fun invoke(): Any {
        val payload = hashMapOf<String, Any>().apply {
            put("rating", rating)
        }
        return repository.apiDevice.updateChat(chatId, payload)
    }
}
