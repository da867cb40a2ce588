package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Consumer

/**
 * Item consumer at the end of the Facebook sign-up chain; the sites are already applied by
 * startLoginFlow, so this only routes by the stored user.
 */
class LoginSuccessConsumer(
    private val presenter: LoginViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        LoginViewModel.updateLoginState(presenter)
    }
}
