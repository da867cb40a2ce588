/*
 * Casts the settings response's data to a nullable UserInfo and passes it to handleUser for
 * processing.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.functions.Consumer

class SettingsUpdater(
    private val presenter: LoginViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(settingsResponse: ApiResponse<*>) {
        presenter.handleUser(settingsResponse.data as UserInfo?)
    }
}
