package app.sitepages

import android.content.Context
import app.repo.SiteRepository
import app.model.UserSite
import androidx.lifecycle.MutableLiveData
import l.a.e.f.navitem.SelectionState as SitePageItem
import app.screens.drawer.DrawerViewModel

class SitePagesViewModel(context: Context, repository: SiteRepository) :
    DrawerViewModel(context, repository) {

    var site: UserSite? = null

    /**
     * Set once the site pages have loaded; until then every resume loads them again.
     */
    var loaded = false

    /**
     * Posted when the pages have loaded or the screen comes back, so the drawer is rebuilt.
     */
    val dataChanged = MutableLiveData<Boolean>()

    fun refresh() = dataChanged.postValue(true)

    /**
     * Rebuilt from stored settings on every read, so each access returns a new list and edits to
     * it are not saved.
     */
    val enabledItems: MutableList<SitePageItem>
        get() {
            val navItems = repository.settingsStore.getMenu()
            // without stored settings all four items are shown
            return navItems?.filter { it.enabled }?.toMutableList() ?: mutableListOf(
                SitePageItem(0),
                SitePageItem(1),
                SitePageItem(2),
                SitePageItem(3)
            )
        }
}
