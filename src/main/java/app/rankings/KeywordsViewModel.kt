/*
 * Holds the rankings screen state and loads keyword positions for the chosen site, date and search
 * engine into keywordsLive. refreshPositions restarts its request each time the network status
 * source emits. Users who are neither subscribed nor auto-renewing get a plain keyword list with
 * empty positions; everyone else gets the positions for selectedDate, and on today's date these
 * are merged with keywords that have no position yet. Callers set site, selectedDate and engineId
 * before calling it, and previousDate records the date of the last completed load.
 */
package app.rankings

import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import app.base.BillingViewModel
import app.error.AppException
import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.SiteKeyword
import app.model.UserSite
import l.a.e.f.navitem.DefaultNavItem
import app.ui.networkStatus
import app.repo.SiteRepository
import app.sitepositions.Position
import app.sitepositions.SitePositionItem
import app.localization.normalizeLocale
import app.localization.LocalizationManager
import io.reactivex.rxkotlin.addTo as autoDispose
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class KeywordsViewModel(context: Context, repository: SiteRepository) :
    BillingViewModel(context, repository) {

    /**
     * Receives each loaded list on the main thread, and becomes an empty list when there is no
     * site or engine.
     */
    val keywordsLive = MutableLiveData<List<SitePositionItem>>()
    val selectedKeyword = MutableLiveData<SitePositionItem>()
    val positionsLive = MutableLiveData<List<DefaultNavItem>>()

    var site: UserSite? = null
    var engineId: String? = ""
    var selectedDate = ""
    /**
     * Updated only when a load completes, which lets DateSelectListener skip reloading the same
     * day.
     */
    var previousDate = ""
    var pageIndex = 0

    /**
     * Falls back to en when the normalized locale key is null.
     */
    fun currentLanguage(): String =
        LocalizationManager.getLocaleKey().normalizeLocale() ?: "en"

    /**
     * Loads the keyword positions of the site just set.
     */
    fun loadSite() = refreshPositions()

    /**
     * Without a site, or for a site with no search engines, nothing is requested and the list is
     * emptied at once.
     */
    fun refreshPositions() {
        val site = this.site
        if (site != null && site.searchEngines.isNotEmpty()) {
            Flowable.create(networkStatus(context), BackpressureStrategy.LATEST)
                .switchMap<List<SitePositionItem>> {
                    // Non-subscribers get each remote keyword with a single position whose value
                    // is null, so three keywords give three unranked rows; null data gives an
                    // empty list.
                    if (!isSubscribed && !autoRenew) {
                        repository.remoteStore.getSiteKeywords(site.siteId).map { keywords ->
                            val remoteKeywords = keywords.data as List<SiteKeyword>?
                            remoteKeywords?.map {
                                SitePositionItem(
                                    it.id,
                                    name = it.name,
                                    positions = listOf(Position().apply { value = null })
                                )
                            } ?: emptyList()
                        }
                    } else {
                        val sitePositionsData = repository.remoteStore.getSitePositionsData(
                            site.siteId, "", selectedDate, engineId ?: ""
                        )
                        // selectedDate is parsed with the device locale. selectedTime stays 0 when
                        // parsing fails, and 0 never counts as today.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        var selectedTime = 0L
                        try {
                            selectedTime = dateFormat.parse(selectedDate).time
                        } catch (e: ParseException) {
                            // an unparsable date is treated as not today
                        }
                        if (DateUtils.isToday(selectedTime)) {
                            // For today, the positions and keywords are fetched together and
                            // combined once both have emitted.
                            Flowable.zip(
                                sitePositionsData,
                                repository.remoteStore.getSiteKeywords(site.siteId),
                                BiFunction<ApiResponse<*>, ApiResponse<*>, List<SitePositionItem>> { positions, keywords ->
                                    val list = (positions.data as Map<*, List<SitePositionItem>>?)?.values?.firstOrNull()
                                    // A null or empty positions map yields an empty list, even
                                    // when keywords exist.
                                    if (list == null) {
                                        emptyList()
                                    } else {
                                        // Keywords are matched by comparing each position item's
                                        // siteId with the keyword id.
                                        val knownIds = list.map { it.siteId }
                                        val remoteKeywords = keywords.data as List<SiteKeyword>?
                                        if (remoteKeywords != null) {
                                            // keywords without positions yet go in front of the positioned ones
                                            val new = remoteKeywords.filter { !knownIds.contains(it.id) }.map {
                                                SitePositionItem(
                                                    it.id,
                                                    name = it.name,
                                                    positions = listOf(Position().apply { value = null })
                                                )
                                            }
                                            // For example, positions for ids 1 and 2 plus keywords
                                            // 1, 2 and 3 give an unranked row 3 first, followed by
                                            // rows 1 and 2.
                                            new + list
                                        } else {
                                            list
                                        }
                                    }
                                }
                            )
                        } else {
                            // Past dates use the positions response alone, taking the first list
                            // in its map.
                            sitePositionsData.map { positions ->
                                (positions.data as Map<*, List<SitePositionItem>>?)?.values?.firstOrNull()
                                    ?: emptyList()
                            }
                        }
                    }
                }
                .doOnSubscribe {
                    // The purchase-success and loading states are both raised at subscription and
                    // cleared again on termination, whether it succeeds or fails.
                    showPurchaseSuccess()
                    showLoading()
                }
                .doAfterTerminate {
                    hidePurchaseSuccess()
                    hideLoading()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen { handleErrors(it) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        keywordsLive.value = it
                    },
                    ErrorHandler(context) { error: AppException ->
                        hideLoading()
                        postError(error.message.toString())
                    },
                    {
                        // Runs only on completion, so previousDate never records a date whose load
                        // failed.
                        previousDate = selectedDate
                    }
                ).autoDispose(disposables)
            return
        }
        keywordsLive.value = emptyList()
    }
}
