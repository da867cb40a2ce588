package settings.detail

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

/**
 * Ignores the incoming Boolean; each emission makes one changePassword call with the current and
 * new password fixed at construction.
 */
class PreferenceMapper(
    private val viewModel: DetailViewModel,
    private val oldPassword: String?,
    private val newPassword: String?
) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.changePassword(
            oldPassword,
            newPassword
        )
    }
}
