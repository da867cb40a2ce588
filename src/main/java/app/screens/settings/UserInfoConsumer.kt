/*
 * Saves the user info from a response to the local store; a response without data changes nothing.
 */
package app.screens.settings

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.functions.Consumer

class UserInfoConsumer(private val viewModel: SettingsViewModel) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        val data = response.data as UserInfo?
        data?.let(viewModel.repository.localStore::saveUserInfo)
    }
}
