package app.screens.settings

import app.model.ApiResponse
import app.model.UserInfo
import i0.b.p.c

class UserInfoConsumer(private val viewModel: SettingsViewModel) : c<ApiResponse> {
    override fun f(response: ApiResponse) {
        val data = response.data as UserInfo?
        data?.let(viewModel.repository.localStore::saveUserInfo)
    }
}
