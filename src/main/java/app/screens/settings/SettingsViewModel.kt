package app.screens.settings

import android.content.Context
import app.repo.SiteRepository
import app.base.BillingViewModel
import androidx.lifecycle.MutableLiveData

class SettingsViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {
    /**
     * Stays null until set; UuidLookup reads the device id from the repository instead.
     */
    var savedUuid: String? = null
    /**
     * The domain being scanned, kept so the next step can be told which site was added.
     */
    var domain: String? = null
    val loadingState = MutableLiveData<Boolean>()
}
