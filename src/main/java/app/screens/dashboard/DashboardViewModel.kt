package app.screens.dashboard

import android.content.Context
import app.repo.SiteRepository
import app.model.UserSite
import app.screens.drawer.DrawerViewModel
import d0.q.s

open class DashboardViewModel(context: Context, repository: SiteRepository) : DrawerViewModel(context, repository) {
    /**
     * Receives each site that ItemSaveConsumer has just saved.
     */
    val results = s<UserSite>()
}
