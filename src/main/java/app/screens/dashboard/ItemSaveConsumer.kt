package app.screens.dashboard

import app.model.UserSite
import i0.b.p.c

class ItemSaveConsumer(private val viewModel: DashboardViewModel) : c<UserSite> {
    override fun f(site: UserSite) {
        // Sites with a blank id are neither saved nor passed to results.
        if (!site.siteId.isBlank()) {
            viewModel.repository.saveSite(site)
            viewModel.results.i(site)
        }
    }
}
