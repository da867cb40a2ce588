package app.auth.login

import app.model.LocaleResponse
import io.reactivex.functions.Function

class SessionRefreshMapper(
    private val presenter: LoginViewModel
) : Function<LocaleResponse, Any> {
    override fun apply(localeResponse: LocaleResponse): Any {
        return LoginViewModel.startLoginFlow(presenter)
    }
}
