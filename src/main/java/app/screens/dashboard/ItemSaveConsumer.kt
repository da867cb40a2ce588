/*
 * Saves the chosen site to the repository and posts it to results, but drops any site whose siteId
 * is blank.
 */
package app.screens.dashboard

import app.model.UserSite
import io.reactivex.functions.Consumer

class ItemSaveConsumer(private val viewModel: DashboardViewModel) : Consumer<UserSite> {
    override fun accept(site: UserSite) {
        if (!site.siteId.isBlank()) {
            viewModel.repository.saveSite(site)
            viewModel.results.postValue(site)
        }
    }
}
