package app.screens.settings

import app.model.ApiResponse
import i0.b.p.d

class SettingsFetcher(private val viewModel: SettingsViewModel) : d<ApiResponse, Any> {
    override fun a(response: ApiResponse): Any {
        // The response is discarded; this just requests the profile.
        return viewModel.repository.getProfile()
    }
}
