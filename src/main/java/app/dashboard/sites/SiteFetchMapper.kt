package app.dashboard.sites

import app.model.UserSite
import io.reactivex.functions.Function

/**
 * Ignores the connectivity value and fetches the bound site by its id.
 */
internal class SiteFetchMapper(
    private val viewModel: DashboardViewModel,
    private val site: UserSite
) : Function<Boolean, Any?> {

    override fun apply(online: Boolean): Any =
            viewModel.repository.remoteStore.fetchSite(site.siteId)
}
