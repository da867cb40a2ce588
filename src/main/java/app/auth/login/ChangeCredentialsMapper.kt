package app.auth.login

import app.model.ApiResponse
import app.model.CreateTrialResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Gives the current (trial) account the email and password typed on the sign-up screen.
 */
class ChangeCredentialsMapper(
    private val presenter: LoginViewModel,
    private val email: String,
    private val password: String
) : Function<Boolean, Flowable<ApiResponse<CreateTrialResponse>>> {
    override fun apply(result: Boolean): Flowable<ApiResponse<CreateTrialResponse>> {
        return presenter.repository.remoteStore.changeCredentials(email, password)
    }
}
