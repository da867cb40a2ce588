/*
 * Adds audit state to the billing view model. The consumers in this package fill auditLists and
 * isLoaded, siteId reads localeKey, and the progress methods delegate to the inherited loading
 * calls.
 */
package app.audit.viewmodel

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository
import app.report.listing.BListingItem
import androidx.lifecycle.MutableLiveData

open class AuditViewModel(context: Context, repository: SiteRepository) :
        BillingViewModel(context, repository) {

    val auditLists = MutableLiveData<List<BListingItem>>()
    val isLoaded = MutableLiveData<Boolean>()

    /**
     * The site whose listings are loaded: the id given through setLocaleKey.
     */
    val siteId: String
        get() = localeKey

    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

}
