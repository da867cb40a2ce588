/*
 * Sends a ping to the server, skipped while the stored deviceId is negative.
 */
package app.chat.repository

class OnlinePingCoroutine(private val repository: ChatRepository) {

    suspend operator fun invoke() {
        if (repository.customerRepository.deviceId < 0)return
        repository.remoteRepository.ping()
    }
}
