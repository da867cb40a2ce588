package app.sitepages

import android.content.Context
import app.repo.SiteRepository
import app.model.UserSite
import app.navitem.SitePageItem
import app.screens.drawer.DrawerViewModel

class SitePagesViewModel(context: Context, repository: SiteRepository) :
    DrawerViewModel(context, repository) {

    var site: UserSite? = null

    /**
     * Rebuilt from stored settings on every read, so each access returns a new list and edits to
     * it are not saved.
     */
    val enabledItems: MutableList<SitePageItem>
        get() {
            val navItems = repository.settingsStore.settingsItems
            // without stored settings all four items are shown
            return navItems?.filter { it.enabled }?.toMutableList() ?: mutableListOf(
                SitePageItem(0),
                SitePageItem(1),
                SitePageItem(2),
                SitePageItem(3)
            )
        }
}
