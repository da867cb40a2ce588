/*
 * Stores the result of adding a site: the returned id when present, then the URL as the domain,
 * then sets loaded.
 */
package app.audit.urls

import app.model.ApiResponse
import app.model.IdHolder
import io.reactivex.functions.Consumer

internal class UrlResponseConsumer<T>(
    private val viewModel: UrlViewModel,
    private val url: String
) : Consumer<T> {

    override fun accept(t: T) {
        val response: ApiResponse<IdHolder?> = t as ApiResponse<IdHolder?>
        // The domain below is saved even when data or id is null. Setting loaded's value must
        // happen on the main thread.
        response.data?.id?.let(viewModel.repository::saveSiteId)
        viewModel.repository.saveDomain(url)
        viewModel.loaded.value = true
    }
}
