package app.torrirex.target_audience

import android.content.Context
import app.base.BillingViewModel
import app.error.ErrorHandler
import l.a.e.f.navitem.ParcelableItem
import l.a.e.f.navitem.SimpleNavItem
import app.repo.SiteRepository
import app.ui.addTo
import d0.q.s
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.network.connectivity.rx.ConnectivitySource

class TargetAudienceViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {

    val competitorsLiveData = s<MutableList<ParcelableItem>>()
    val domainsLiveData = s<List<SimpleNavItem>>()
    val keywordsLiveData = s<MutableList<ParcelableItem>>()
    val finishedLiveData = s<Boolean>()

    /**
     * Put ahead of the fetched competitors on every load, so its items may be enabled there.
     */
    val selectedCompetitors: MutableList<ParcelableItem> = mutableListOf()

    /**
     * Starts empty; SearchResultsLoader uses it for both the request and the region lookup.
     */
    var searchEngineId: String = ""

    fun loadDomainCompetitors() {
        with(repository) {
            // The domain is read once per call; a later change needs another call.
            val domain = getDomain()
            k0.v.m.j(domain)
            // Each connectivity signal triggers a fetch; LATEST keeps only the newest pending
            // signal.
            val disposable = Flowable.create(
                ConnectivitySource.onSubscribe(context, "context", context),
                BackpressureStrategy.LATEST
            )
                .flatMap {
                    api.fetchCompetitors(domain)
                }
                .map { response ->
                    val items = (response.data?.mapIndexed { i, c ->
                        ParcelableItem(i, c.domain, false)
                    } ?: listOf()).toMutableList()
                    // Selected competitors go first; the first five items are enabled
                    items.addAll(0, selectedCompetitors)
                    // E.g. 2 selected + 4 fetched = 6 items; all but the last fetched one are
                    // enabled.
                    items.take(5).forEach { item ->
                        item.enabled = true
                    }
                    items
                }
                .doOnSubscribe { showLoading() }
                .doAfterTerminate { hideLoading() }
                .retryWhen { handleErrors(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        competitorsLiveData.i(it)
                    },
                    ErrorHandler(context) { error ->
                        hideLoading()
                        postError(error.message.toString())
                    }
                )
            // Added to disposables so this stream is disposed along with the others.
            disposable.addTo(disposables)
        }
    }

}
