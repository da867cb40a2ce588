/*
 * Holds state for saving profile settings: selectedSite starts as the repository's current user
 * info, and doneEvent is posted true by SaveFlagConsumer once a save succeeds.
 */
package settings.save

import android.content.Context
import app.base.BillingViewModel
import app.model.UserInfo
import app.repo.SiteRepository
import androidx.lifecycle.MutableLiveData

class SaveViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {

    val siteEvent: MutableLiveData<UserInfo> = MutableLiveData()
    val doneEvent: MutableLiveData<Boolean> = MutableLiveData()
    var selectedSite: UserInfo? = null

    init {
        selectedSite = repository.userInfo
    }
}
