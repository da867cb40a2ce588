package app.auth.login

import app.model.LocaleResponse
import io.reactivex.functions.Function

class RefreshMapper(
    private val presenter: LoginViewModel
) : Function<LocaleResponse, Any> {
    override fun apply(response: LocaleResponse): Any {
        return LoginViewModel.startLoginFlow(presenter)
    }
}
