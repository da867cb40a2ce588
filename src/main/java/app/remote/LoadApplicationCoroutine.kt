/*
 * Each call fetches the application for the stored request id through the product API and returns
 * the response as is.
 */
package app.remote

import com.synevik.library.repository.models.remote.application.GetApplicationResponse

class LoadApplicationCoroutine(
    private val repository: RemoteRepository,
    private val requestId: Int
) {
    suspend operator fun invoke(): GetApplicationResponse = repository.apiProduct.getApplication(requestId)
}
