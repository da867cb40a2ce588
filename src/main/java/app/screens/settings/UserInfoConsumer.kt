package app.screens.settings

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.functions.Consumer as c

class UserInfoConsumer(private val viewModel: SettingsViewModel) : c<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        val data = response.data as UserInfo?
        data?.let(viewModel.repository.localStore::saveUserInfo)
    }
}
