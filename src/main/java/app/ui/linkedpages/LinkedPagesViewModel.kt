/*
 * Loads one page of audit URLs for the current site and property code and publishes them on
 * linkedPages. loadPages records the page number, checks connectivity, then fetches on the io
 * scheduler and delivers on the main thread. Errors go to handleError through retryWhen, which
 * decides any resubscription, and those it passes on reach ErrorHandler.
 */
package app.ui.linkedpages

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.audit.Url
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.repo.SiteRepository
import app.network.NetworkConnectivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LinkedPagesViewModel(context: Context, repository: SiteRepository):BillingViewModel(context, repository) {

    var propertyCode:String? = null
    var pageNumber = 0

    val linkedPages = MutableLiveData<List<Url>>()

    fun loadPages(page:Int){
        pageNumber = page
        val siteId = localeKey
        val code = propertyCode
        // Without a propertyCode nothing is requested, though pageNumber is still updated.
        code?.let {
            NetworkConnectivity.getStatus(context)
                .flatMap { repository.remoteStore.getSiteAuditPagesByProp(siteId, page, code) }
                .doOnSubscribe { showLoading() }
                .doAfterTerminate { hideLoading();hidePurchaseSuccess() }
                .retryWhen { handleError(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { linkedPages.value = it.data?.urls }, ErrorHandler(context) { postError(it.message.toString()) }).apply {
                    disposables.add(this)
                }
        }
    }
}
