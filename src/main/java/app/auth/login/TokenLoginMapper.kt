package app.auth.login

import io.reactivex.functions.Function

class TokenLoginMapper(
    private val presenter: LoginViewModel,
    private val token: String
) : Function<Boolean, Any> {
    override fun apply(result: Boolean): Any {
        return presenter.siteRepository.let { siteRepo ->
            val deviceId = siteRepo.getDeviceId()
            siteRepo.remoteStore.loginWithToken(token, deviceId)
        }
    }
}
