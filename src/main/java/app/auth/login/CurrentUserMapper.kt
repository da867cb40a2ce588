package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Function

class CurrentUserMapper(
    private val presenter: LoginViewModel
) : Function<ApiResponse, Any> {
    override fun apply(result: ApiResponse): Any {
        return presenter.siteRepository.getProfile()
    }
}
