package app.auth.login

import io.reactivex.functions.Function

class PasswordLoginMapper(
    private val presenter: LoginViewModel,
    private val email: String,
    private val passwordHash: String
) : Function<Boolean, Any> {
    override fun apply(result: Boolean): Any {
        return presenter.siteRepository.remoteStore.loginWithPasswordHash(email, passwordHash)
    }
}
