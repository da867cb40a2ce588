/*
 * Hands an API response's payload to the view model's handleUser, cast to a nullable UserInfo.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.functions.Consumer

class AvatarUpdater(
    private val presenter: LoginViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(avatarResponse: ApiResponse<*>) {
        presenter.handleUser(avatarResponse.data as UserInfo?)
    }
}
