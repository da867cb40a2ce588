/*
 * Stores each picked site as the view model's selectedSite, which SiteDeleteConsumer later writes
 * to the settings store. The view model is fetched from the activity on every pick.
 */
package settings.website

import app.model.UserSite
import app.profile.picker.PickerAdapter
import com.fenbeno.screens.settings.website.WebsiteActivity

class WebsiteSelectionListener(
    activity: WebsiteActivity,
    sites: List<UserSite?>
) : PickerAdapter.PickerItemListener {
    private val activity: WebsiteActivity

    override fun onItemPicked(item: UserSite) {
        activity.getViewModel().selectedSite = item
    }

    init {
        this.activity = activity
    }
}
