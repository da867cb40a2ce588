/*
 * Holds the keyword screen's LiveData outputs and request settings, and adds keywords to a site
 * over the network. applyItems maps keyword groups to navigation items on keywordItems.
 * loadKeywordData checks connectivity, sends the keyword list to the remote store, then reports
 * the added count on resultCount and the chosen site id on selectedKeyword. Loading is shown on
 * subscribe and hidden after termination, and the subscription joins disposables.
 */
package app.ui.keywords

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BillingViewModel
import app.error.ErrorHandler
import l.a.e.f.navitem.SimpleNavItem
import app.model.KeyWordGroup
import l.a.e.f.navitem.ParcelableItem
import app.repo.SiteRepository
import app.network.NetworkConnectivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class SiteDataViewModel(context: Context, repository: SiteRepository): BillingViewModel(context, repository) {

    val keywordItems = MutableLiveData<List<SimpleNavItem>>()
    val entryItems = MutableLiveData<List<SimpleNavItem>>()
    val suggestionItems = MutableLiveData<List<ParcelableItem>>()
    val relatedItems = MutableLiveData<List<SimpleNavItem>>()
    val selectedKeyword = MutableLiveData<String>()
    val resultCount = MutableLiveData<Int>()
    var searchQuery: String? = null
    var overrideSiteId: String? = null
    var firstLoad = true
    var regionCode: String? = null
    val keywordList:ArrayList<String> = ArrayList()
    var siteId: String = ""
    var manually = false

    companion object{
        /**
         * Sets keywordItems.value directly rather than posting, so it must run on the main thread;
         * a null list leaves keywordItems unchanged.
         */
        fun applyItems(dataViewModel:SiteDataViewModel,list: List<KeyWordGroup>?){
            list?.run {
                val mutableList: MutableList<SimpleNavItem> = mutableListOf()
                this.forEach {
                    mutableList.add(SimpleNavItem().apply {
                        title = it.name
                        subtitle = it.id
                    })
                }
                dataViewModel.keywordItems.value = mutableList
            }
        }
    }

    fun loadKeywordData(keywords:List<String>?){
        keywords?.run {
            // Uses overrideSiteId when set, else localeKey; this local shadows the siteId field,
            // which stays untouched.
            val siteId = overrideSiteId?:localeKey
            NetworkConnectivity.getStatus(context)
                .flatMap { repository.remoteStore.addSiteKeywords(siteId, this, regionCode) }
                .doOnSubscribe { showLoading(); showPurchaseSuccess() }
                .doAfterTerminate { hideLoading(); hidePurchaseSuccess() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A null data payload sets resultCount to null.
                    resultCount.value = it.data?.added
                    selectedKeyword.value = siteId
                }, ErrorHandler(context){postError(it.message.toString())}).apply {
                    disposables.add(this)
                }
        }
    }
}
