package settings.website

import android.content.Context
import app.base.BillingViewModel
import app.model.UserSite
import app.repo.SiteRepository
import androidx.lifecycle.MutableLiveData as s

class WebsiteViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {

    /**
     * Set by WebsiteSelectionListener and read by SiteDeleteConsumer to store the chosen site.
     */
    var selectedSite: UserSite? = null
    val sitesEvent: s<List<UserSite>> = s()
    val doneEvent: s<Boolean?> = s()
}
