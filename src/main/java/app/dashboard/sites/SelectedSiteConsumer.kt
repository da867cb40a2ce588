/*
 * Reports a successful removal by posting the bound site to selectedSite; the response body itself
 * is ignored.
 */
package app.dashboard.sites

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.functions.Consumer

internal class SelectedSiteConsumer(private val viewModel: DashboardViewModel, private val site: UserSite) : Consumer<ApiResponse<*>> {

    override fun accept(unused: ApiResponse<*>) {
        viewModel.selectedSite.postValue(site)
    }
}
