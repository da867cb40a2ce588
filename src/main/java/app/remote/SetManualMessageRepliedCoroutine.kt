/*
 * Forwards an id to the device API's sendManualMessageReplied. The class stores one id and sends
 * it on each invoke.
 */
package app.remote

suspend fun RemoteRepository.setManualMessageReplied(chatId: Int) = deviceApi.sendManualMessageReplied(chatId)

class SetManualMessageRepliedCoroutine(
    private val repository: RemoteRepository,
    private val messageId: Int
) {
    suspend operator fun invoke() = repository.setManualMessageReplied(messageId)
}
