package app.dashboard.sites

import app.model.UserSite
import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

/**
 * Ignores the connectivity value and deletes the bound site by its id.
 */
internal class SiteFetchMapper(
    private val viewModel: DashboardViewModel,
    private val site: UserSite
) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    override fun apply(online: Boolean): Publisher<out ApiResponse<*>> =
            viewModel.repository.remoteStore.deleteSite(site.siteId)
}
