package app.auth.login

import app.localization.LocalizationManager
import app.model.ApiResponse
import io.reactivex.functions.Function

class StatusCheckMapper(
    private val presenter: LoginViewModel
) : Function<ApiResponse, Any> {
    override fun apply(response: ApiResponse): Any {
        return presenter.fetchLocale(LocalizationManager.getLocaleKey())
    }
}
