package app.sitepages

import io.reactivex.functions.Consumer
import app.model.ApiResponse

class SaveConsumer(private val model: SitePagesViewModel) : Consumer<ApiResponse<*>> {

    /**
     * The response itself is not read; any response marks the pages loaded and rebuilds the drawer.
     */
    override fun accept(result: ApiResponse<*>) {
        model.loaded = true
        model.dataChanged.value = true
    }
}
