/*
 * Publishes a response's data to sitesEvent as a list of sites and skips null data. The cast
 * checks only that data is a List, not its elements.
 */
package settings.website

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.functions.Consumer

class SiteFilterConsumer(
    private val viewModel: WebsiteViewModel
) : Consumer<ApiResponse<*>> {

    @Throws(Exception::class)
    override fun accept(t: ApiResponse<*>) {
        val sites = t.data as List<UserSite>?
        if (sites != null) {
            viewModel.sitesEvent.postValue(sites)
        }
    }
}
