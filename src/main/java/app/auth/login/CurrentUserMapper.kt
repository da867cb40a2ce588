/*
 * Discards the previous response and chains into the repository's profile request, so each
 * upstream item triggers one getProfile call.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

class CurrentUserMapper(
    private val presenter: LoginViewModel
) : Function<ApiResponse<*>, Flowable<ApiResponse<UserInfo>>> {
    override fun apply(result: ApiResponse<*>): Flowable<ApiResponse<UserInfo>> {
        return presenter.repository.getProfile()
    }
}
