package app.audit.viewmodel

import android.content.Context
import app.base.BillingViewModel
import app.repo.SiteRepository
import app.report.listing.BListingItem
import androidx.lifecycle.MutableLiveData as s

open class AuditViewModel(context: Context, repository: SiteRepository) :
        BillingViewModel(context, repository) {

    /**
     * Holds the audit lists and loaded flag fed by this package's consumers.
     */
    val auditLists = s<List<BListingItem>>()
    val isLoaded = s<Boolean>()

    /**
     * The site whose listings are loaded: the id given through setLocaleKey.
     */
    val siteId: String
        get() = localeKey

    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

}
