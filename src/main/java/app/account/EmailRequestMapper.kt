/*
 * Turns a Boolean trigger into the remote email-change request for the address given at
 * construction; the trigger's value is ignored, so any emission, true or false, starts the
 * request.
 */
package app.account

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

internal class EmailRequestMapper(private val viewModel: AccountViewModel, private val email: String) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.changeEmail(email)
    }
}
