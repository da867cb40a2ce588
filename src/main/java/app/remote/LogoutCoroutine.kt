/*
 * Invoking the object logs the device out through the device API and returns its raw result.
 */
package app.remote

class LogoutCoroutine(
    private val repository: RemoteRepository
) {
    suspend operator fun invoke(): Any = repository.apiDevice.logout()
}
