/*
 * Passes each received response to LoginViewModel.applyLoginResponse along with the presenter,
 * which applies the result.
 */
package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class UpdateResultConsumer(
    private val presenter: LoginViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        LoginViewModel.applyLoginResponse(presenter, response)
    }
}
