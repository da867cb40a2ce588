/*
 * Holds the search-engine screen's state: the loaded engines, two grouped maps of them, the
 * current selections, and the LiveData the screen observes. loadEngines groups engines by country
 * into enginesByDomain and publishes one nav item per country to searchResultsSubject. It also
 * flags notFoundSubject when the selected site is missing from that list. observeSelectedEngine
 * resolves the engine matching the selected site and group. The helper classes in this package
 * read and write these fields directly, so engines must be set before either method runs.
 */
package app.engines

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.BillingViewModel
import app.error.ErrorHandler
import app.model.SearchedEngine
import l.a.e.f.navitem.DefaultNavItem
import l.a.e.f.navitem.ParcelableItem
import app.repo.SiteRepository
import app.ui.ViewUtils.addTo as addDisposable
import com.fenbeno.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class SearchEnginesViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {

    /**
     * Filled by EnginesByCountryConsumer. loadEngines and MapEnginesToItemsFunction look up keys
     * in it.
     */
    var enginesByCountry : Map<String, List<SearchedEngine>>? = null
    /**
     * Engines grouped by their country field. It is assigned inside loadEngines before the list is
     * built.
     */
    var enginesByDomain : Map<String, List<SearchedEngine>>? = null

    var engines: List<SearchedEngine>? = null
    var selectedEngine: SearchedEngine? = null
    var selectedGroup: String? = null
    var selectedSite: String? = null
    var selectedEngineId: String? = null

    /**
     * The engines currently shown as added. RemoveItemConsumer removes entries, and refreshEngines
     * republishes this same list object.
     */
    var items: MutableList<DefaultNavItem> = mutableListOf()

    var itemsSubject = MutableLiveData<List<DefaultNavItem>>()
    var selectedItemSubject = MutableLiveData<DefaultNavItem>()
    var filteredItemsSubject = MutableLiveData<List<DefaultNavItem>>()

    var searchResultsSubject = MutableLiveData<List<DefaultNavItem>?>()

    val enginesSubject = MutableLiveData<List<ParcelableItem>>()
    val notFoundSubject = MutableLiveData<Boolean>()

    /**
     * Groups engines by their country field.
     */
    object GroupBySiteFunction : Function<List<SearchedEngine>, Map<String, List<SearchedEngine>>> {
        override fun apply(list: List<SearchedEngine>) = list.groupBy { it.country }
    }

    /**
     * engines must be non-null, or the !! throws before any stream is built.
     */
    fun loadEngines() {
        addDisposable(
            Flowable.just(engines!!)
                .map(GroupBySiteFunction)
                .doOnNext { enginesByDomain = it }
                .map {
                    // For example, a null group lists every country key of enginesByDomain, while
                    // group "google" lists the distinct countries under that key in
                    // enginesByCountry.
                    val group = this.selectedGroup
                    // Without a selected group all country keys are listed, otherwise the group's distinct countries
                    val list = if (group == null) enginesByDomain?.keys
                    else enginesByCountry?.get(group)?.map { it.country }?.distinct()
                    // A group key absent from enginesByCountry leaves the list null, and null is
                    // what gets published. Each country becomes both title and subtitle.
                    list?.map {
                        DefaultNavItem().apply { subtitle = it; title = it }
                    }
                }
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        this.selectedSite?.let { site ->
                            if (list?.map { it.title }?.contains(site) == false) {
                                // Raised only when a list exists and lacks the selected site. A
                                // null list or a null site leaves the flag untouched.
                                notFoundSubject.value = true
                            }
                        }
                        // The list is published even when the selected site was not found.
                        searchResultsSubject.value = list
                    },
            ErrorHandler(context) { e -> postError(e.message.toString()) }),
            disposables)
    }

    /**
     * Runs once the site's engines are loaded: the overlay goes and the added list is shown again.
     */
    fun refreshEngines() {
        hidePurchaseSuccess()
        itemsSubject.postValue(items)
    }

    /**
     * Rebuilds the country list for the selected engine group.
     */
    fun reloadEngines() = loadEngines()

    /**
     * Retry policy of the engine requests; the same as handleErrors.
     */
    fun handleState(errors: Flowable<*>) = handleErrors(errors)

    /**
     * Substrings are checked in this order and the first hit wins, so "google_mobile" gets the
     * Google icon. No match returns null.
     */
    fun iconForEngine(it: String) =
        when {
            it.contains("goog") -> R.drawable.ic_google
            it.contains("bing") -> R.drawable.ic_bing
            it.contains("yand") -> R.drawable.ic_yandex
            it.contains("yahoo") -> R.drawable.ic_yahoo
            it.contains("mail") -> R.drawable.ic_mail_ru
            it.contains("ramb") -> R.drawable.ic_rambler
            it.contains("youtu") -> R.drawable.ic_youtube
            else -> null
        }

    /**
     * selectedEngine becomes the first engine whose country equals selectedSite and whose base
     * equals selectedGroup. When none matches, it becomes a default SearchedEngine. engines must
     * be set first.
     */
    fun observeSelectedEngine() {
        addDisposable(Flowable.fromIterable(engines)
            .filter { it.country == selectedSite && it.searchEngineBase == selectedGroup }
            .elementAt(0, SearchedEngine())
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { engine -> selectedEngine = engine; Log.d("ENGINE__", engine.toString()) },
            ErrorHandler(context) { e -> postError(e.message.toString()) }),
            disposables)
    }
}
