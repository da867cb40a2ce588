/*
 * Holds the target-audience step's state and runs four network flows: suggested competitors, the
 * search-engine list, place search and saving. All four start from a NetworkCheckSource Flowable
 * with LATEST backpressure, flatMap its values into remote-store requests, retry through
 * retryWhen, work on the io scheduler and deliver on the main thread. Results land in the LiveData
 * fields, and each subscription is added to the inherited disposables.
 */
package app.torrirex.target_audience

import android.content.Context
import app.base.BillingViewModel
import app.error.ErrorHandler
import l.a.e.f.navitem.ParcelableItem
import l.a.e.f.navitem.SimpleNavItem
import app.repo.SiteRepository
import io.reactivex.rxkotlin.addTo
import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network2.NetworkCheckSource
import io.reactivex.internal.operators.flowable.FlowableInternalHelper

class TargetAudienceViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {

    /**
     * Filled by loadDomainCompetitors, with the selected competitors first and then the
     * suggestions.
     */
    val competitorsLiveData = MutableLiveData<MutableList<ParcelableItem>>()
    val domainsLiveData = MutableLiveData<List<SimpleNavItem>>()
    val keywordsLiveData = MutableLiveData<MutableList<ParcelableItem>>()
    /**
     * Set to true in the completion callback of saveTargetAudience.
     */
    val finishedLiveData = MutableLiveData<Boolean>()

    /**
     * Prepended to every loadDomainCompetitors result; the same objects are inserted, so their
     * enabled flag is changed here as well.
     */
    val selectedCompetitors: MutableList<ParcelableItem> = mutableListOf()

    /**
     * SearchResultsLoader sends this as the engine id and also matches it against the engine list
     * to find the region.
     */
    var searchEngineId: String = ""

    /**
     * Fetches suggested competitors for the repository's domain and posts them to
     * competitorsLiveData, merged with selectedCompetitors.
     */
    fun loadDomainCompetitors() {
        with(repository) {
            // domain is captured once, so every retry asks for the same domain.
            val domain = this.domain
            // The loading hooks sit above retryWhen, so each retry resubscribes through them:
            // loading is shown again for each attempt and hidden after each attempt ends.
            val disposable = Flowable.create(
                NetworkCheckSource(context),
                BackpressureStrategy.LATEST
            )
                .flatMap {
                    // Each value from the network source starts a new request; flatMap does not
                    // cancel earlier ones.
                    remoteStore.getSuggestedCompetitors(domain)
                }
                .map { response ->
                    val items = (response.data?.mapIndexed { i, c ->
                        ParcelableItem(i, c.domain, false)
                    } ?: listOf()).toMutableList()
                    // Selected competitors go first; the first five items are enabled
                    items.addAll(0, selectedCompetitors)
                    // Example: 2 selected and 4 suggestions give 6 items; the 2 selected and
                    // suggestions 0 to 2 are enabled, and suggestion 3 keeps its built state.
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
                        competitorsLiveData.postValue(it)
                    },
                    ErrorHandler(context) { error ->
                        hideLoading()
                        // Runs if the stream from handleErrors fails and retrying stops; a null
                        // message is posted as the text "null".
                        postError(error.message.toString())
                    }
                )
            disposable.addTo(disposables)
        }
    }

    /**
     * Loads the search-engine countries for the picker into domainsLiveData.
     */
    fun loadSearchEngines() {
        // The null result that the mapper returns for missing data is replaced by an empty list
        // before posting.
        Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
            .flatMap { repository.remoteStore.getFirstGoogleEnginesList() }
            .map { ResponseToItemsMapper.apply(it) ?: listOf() }
            .doOnSubscribe(TargetAudienceStartConsumer(this))
            .doAfterTerminate(TargetAudienceLoadingFinishedAction(this))
            .retryWhen(TargetAudienceFlowableMapper(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CompetitorsListConsumer(this), ErrorHandler(context, TargetAudienceLoadErrorHandler(this)))
            .addTo(disposables)
    }

    /**
     * Searches the regions and cities matching query in the engine's country (code) into
     * keywordsLiveData.
     */
    fun searchPlaces(query: String, code: String) {
        // QueryMapper gets both query and code; errors go to this package's ErrorHandler, written
        // in full to tell it apart from the imported app.error.ErrorHandler.
        Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
            .flatMap(QueryMapper(this, query, code))
            .map { ResponseItemsMapper.apply(it) ?: listOf() }
            .doOnSubscribe(ReloadConsumer(this))
            .doAfterTerminate(RefreshRunnable(this))
            .retryWhen(ResultMapper(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ListConsumer(this), ErrorHandler(context, app.torrirex.target_audience.ErrorHandler(this)))
            .addTo(disposables)
    }

    /**
     * Saves the checked competitors, then adds the picked search engine with the typed region or
     * city (place) to the site; finishedLiveData is set when both are saved.
     */
    fun saveTargetAudience(competitors: MutableList<ParcelableItem>?, place: CharSequence?) {
        // Each flatMap starts only on a value from the step before, so the engine is added only
        // after the competitors are saved and the engine list arrives; a null place is sent as an
        // empty query.
        Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
            .flatMap(CompetitorsRequestMapper(this, competitors))
            .flatMap(DefaultLoader(this))
            .flatMap(SearchResultsLoader(this, place?.toString() ?: ""))
            .doOnSubscribe(TargetAudienceRefreshConsumer(this))
            .doAfterTerminate { hideLoading(); hidePurchaseSuccess() }
            .retryWhen(ResultStreamMapper(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoOpConsumer, ErrorHandler(context, TargetAudienceErrorHandler(this)), {
                // Set with value rather than postValue, which is allowed because observeOn
                // delivers here on the main thread; RequestMax asks upstream for an unbounded
                // number of items.
                finishedLiveData.value = true
            }, FlowableInternalHelper.RequestMax.INSTANCE)
            .addTo(disposables)
    }

}
