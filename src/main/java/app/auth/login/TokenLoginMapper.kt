/*
 * Ignores its Boolean input and calls signupViaFacebook with the stored token and the repository's
 * device id, returning that user-info request.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

class TokenLoginMapper(
    private val presenter: LoginViewModel,
    private val token: String
) : Function<Boolean, Flowable<ApiResponse<UserInfo>>> {
    override fun apply(result: Boolean): Flowable<ApiResponse<UserInfo>> {
        return presenter.repository.let { siteRepo ->
            val deviceId = siteRepo.deviceId
            siteRepo.remoteStore.signupViaFacebook(token, deviceId)
        }
    }
}
