/*
 * Ignores its Boolean input and signs in through the remote store with the email and the given
 * hash as is, without hashing it again.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

class PasswordLoginMapper(
    private val presenter: LoginViewModel,
    private val email: String,
    private val passwordHash: String
) : Function<Boolean, Flowable<ApiResponse<UserInfo>>> {
    override fun apply(result: Boolean): Flowable<ApiResponse<UserInfo>> {
        return presenter.repository.remoteStore.signIn(email, passwordHash)
    }
}
