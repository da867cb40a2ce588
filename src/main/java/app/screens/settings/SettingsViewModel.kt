package app.screens.settings

import android.content.Context
import app.repo.SiteRepository
import app.base.BillingViewModel
import d0.q.s

class SettingsViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {
    /**
     * Stays null until set; UuidLookup reads the device id from the repository instead.
     */
    var savedUuid: String? = null
    val loadingState = s<Boolean>()
}
