package app.remote

class LoadApplicationCoroutine(
    private val repository: RemoteRepository,
    private val requestId: Int
) {
    suspend operator fun invoke(): Any = repository.apiProduct.getApplication(requestId)
}
