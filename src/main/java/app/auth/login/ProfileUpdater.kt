/*
 * Casts the profile response's data to a nullable UserInfo and hands it to handleUser; a null
 * payload is passed through unchanged.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.functions.Consumer

class ProfileUpdater(
    private val presenter: LoginViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(profileResponse: ApiResponse<*>) {
        presenter.handleUser(profileResponse.data as UserInfo?)
    }
}
