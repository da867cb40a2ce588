package settings.detail

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

/**
 * Ignores the incoming Boolean; each emission makes one updateDetail call with the name and value
 * fixed at construction.
 */
class PreferenceMapper(
    private val viewModel: DetailViewModel,
    private val name: String?,
    private val value: String?
) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.changePassword(
            name,
            value
        )
    }
}
