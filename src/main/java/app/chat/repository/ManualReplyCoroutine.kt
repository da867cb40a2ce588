/*
 * Marks one message as manually replied on the server by running SetManualMessageRepliedCoroutine
 * with the given messageId through retry with two attempts.
 */
package app.chat.repository

import app.remote.SetManualMessageRepliedCoroutine
import app.util.retry

class ManualReplyCoroutine(
    private val repository: ChatRepository,
    private val messageId: Int
) {

    suspend operator fun invoke() {
        retry(attempts = 2) {
            SetManualMessageRepliedCoroutine(
                repository = repository.remoteRepository,
                messageId = messageId
            )()
        }
    }

}
