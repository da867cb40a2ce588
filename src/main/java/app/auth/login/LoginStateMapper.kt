package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class LoginStateMapper(
    private val presenter: LoginViewModel
) : Function<Boolean, Publisher<ApiResponse>> {
    override fun apply(result: Boolean): Publisher<ApiResponse> {
        return presenter.siteRepository.getSites()
    }
}
