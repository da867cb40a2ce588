package app.sitepages

import io.reactivex.functions.Consumer
import app.model.ApiResponse

class SaveConsumer<T>(private val model: SitePagesViewModel) : Consumer<ApiResponse> {

    /**
     * The response itself is not read; any response triggers a local store flush.
     */
    override fun accept(result: ApiResponse) {
        model.repository.localStore.flush()
    }
}
