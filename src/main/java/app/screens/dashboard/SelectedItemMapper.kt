package app.screens.dashboard

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.functions.Function

class SelectedItemMapper(private val viewModel: DashboardViewModel) : Function<ApiResponse<*>, UserSite> {
    /**
     * Never returns null: a missing or empty list falls back to a default UserSite.
     */
    override fun apply(response: ApiResponse<*>): UserSite {
        val sites = response.data as List<UserSite>?
        // Prefer the saved site, then the first one, else an empty site
        return sites?.firstOrNull { s -> s.siteId == viewModel.repository.getSettingsValue() }
            ?: sites?.firstOrNull()
            ?: UserSite()
    }
}
