/*
 * Consumes a site-list response and makes one site current by saving it in the repository and
 * posting it to currentSite.
 */
package app.splash

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.functions.Consumer

class SelectSiteConsumer(val viewModel: SplashViewModel) : Consumer<Any> {

    override fun accept(value: Any) {
        val response = value as ApiResponse<List<UserSite>>?
        // Prefer the saved site, otherwise fall back to the first one
        val site = if (response != null) {
            val sites = response.data
            // A site matches when its siteId equals the stored settings value. A null response,
            // null data or an empty list leaves both the saved site and currentSite unchanged.
            val savedSite = sites?.find { it.siteId == viewModel.repository.getSettingsValue() }
            savedSite ?: response.data?.firstOrNull()
        } else null

        if (site != null) {
            viewModel.repository.saveSite(site!!)
            // Setting a LiveData value directly must happen on the main thread, so this consumer
            // has to receive items there.
            viewModel.currentSite.value = site!!
        }
    }
}
