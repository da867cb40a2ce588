package app.screens.dashboard

import app.model.ApiResponse
import app.model.UserSite
import i0.b.p.d

class SelectedItemMapper(private val viewModel: DashboardViewModel) : d<ApiResponse, UserSite> {
    /**
     * Never returns null: a missing or empty list falls back to a default UserSite.
     */
    override fun a(response: ApiResponse): UserSite {
        val sites = response.data as List<UserSite>?
        // Prefer the saved site, then the first one, else an empty site
        return sites?.firstOrNull { s -> s.siteId == viewModel.repository.getSettingsValue() }
            ?: sites?.firstOrNull()
            ?: UserSite()
    }
}
