/*
 * Turns each Boolean emission into one changeProfile request, using the location id, search type
 * and category fixed at construction. The Boolean is ignored, and null values are passed on as
 * they are.
 */
package settings.save

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

class SaveMapper(
    private val viewModel: SaveViewModel,
    private val locationId: String?,
    private val searchType: String?,
    private val category: String?
) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.changeProfile(
            locationId,
            searchType,
            category
        )
    }
}
