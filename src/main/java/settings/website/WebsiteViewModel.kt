/*
 * Shared state for the website screen: WebsiteSelectionListener sets selectedSite and
 * SiteDeleteConsumer reads it. sitesEvent receives lists from SiteFilterConsumer, and doneEvent
 * gets true after SiteDeleteConsumer runs.
 */
package settings.website

import android.content.Context
import app.base.BillingViewModel
import app.model.UserSite
import app.repo.SiteRepository
import androidx.lifecycle.MutableLiveData

class WebsiteViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {

    var selectedSite: UserSite? = null
    val sitesEvent: MutableLiveData<List<UserSite>> = MutableLiveData()
    val doneEvent: MutableLiveData<Boolean?> = MutableLiveData()
}
