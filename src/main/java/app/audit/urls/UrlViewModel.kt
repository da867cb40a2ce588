/*
 * Billing view model for adding a site, with loaded to signal success.
 */
package app.audit.urls

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BillingViewModel
import app.repo.SiteRepository

internal class UrlViewModel(
    context: Context,
    repository: SiteRepository
) : BillingViewModel(context, repository) {

    val loaded: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Stays empty until it is assigned.
     */
    var url: String = ""
}
