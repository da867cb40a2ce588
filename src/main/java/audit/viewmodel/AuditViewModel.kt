/*
 * Starts, polls and loads a site audit and publishes the result through LiveData. runAudit asks
 * the server to restart the audit and, on an "ok" status, calls loadAudit. loadAudit fetches the
 * audit data and, if the audit is not finished, hands over to scheduleRetry, which checks the
 * status every 15 seconds until it is finished and then calls loadAudit again. Each chain waits on
 * network connectivity first, shows loading while it runs, and adds its subscription to the
 * inherited disposables.
 */
package audit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.repo.SiteRepository
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo
import app.audit.AuditData
import app.audit.Section
import app.network.NetworkConnectivity
import app.base.BillingViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AuditViewModel(context: Context, repository: SiteRepository) : BillingViewModel(context, repository) {
    val noConnectionEvent = MutableLiveData<Boolean>()
    val auditData = MutableLiveData<AuditData>()
    /**
     * Set once in init from repository.domain; the requests below pass localeKey, not this field.
     */
    var currentSiteId: String
    val items = mutableListOf<Section>()

    init {
        currentSiteId = repository.domain
    }

    // Polls the audit status after the given delay until the audit is finished
    fun scheduleRetry(delay: Long) {
        // delay is in seconds, and the status request starts only after the delay has passed.
        NetworkConnectivity.getStatus(context)
            .delay(delay, TimeUnit.SECONDS)
            .flatMap {
                repository.remoteStore.getSiteAuditStatus(
                    localeKey
                )
            }
            .doOnSubscribe { showLoading() }
            .doAfterTerminate { hideLoading() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                response.data?.let { status ->
                    if (!status.isFinished) {
                        // Every unfinished status starts a fresh chain with a fixed 15-second
                        // delay, whatever delay the first call used; null data ends polling with
                        // no further call.
                        scheduleRetry(15)
                    } else {
                        loadAudit()
                    }
                }
            }, ErrorHandler(context) {
                // A throwable without a message posts the text "null".
                postError(it.message.toString())
            })
            .addTo(disposables)
    }

    fun loadAudit() {
        NetworkConnectivity.getStatus(context)
            .flatMap {
                repository.remoteStore.getSiteAuditData(
                    localeKey
                )
            }
            .doOnSubscribe {
                showLoading()
                // The purchase-success indicator is shown together with loading and hidden again
                // when the chain terminates.
                showPurchaseSuccess()
            }
            .doAfterTerminate {
                hideLoading()
                hidePurchaseSuccess()
            }
            .retryWhen { handleErrors(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                response.data?.let { data ->
                    if (!data.isFinished) {
                        // An unfinished audit posts noConnectionEvent before polling begins.
                        noConnectionEvent.postValue(true)
                        scheduleRetry(15)
                    } else {
                        // Clearing first keeps items equal to the latest sections, with no
                        // duplicates across reloads.
                        items.clear()
                        items.addAll(data.sections)

                        auditData.postValue(data)
                    }
                }
            }, ErrorHandler(context) {
                postError(it.message.toString())
            })
            .addTo(disposables)
    }

    // Starts a new audit and loads it once the server accepted the request
    fun runAudit() {
        NetworkConnectivity.getStatus(context)
            .flatMap {
                repository.remoteStore.restartSiteAudit(
                    localeKey
                )
            }
            .doOnSubscribe {
                showLoading()
                showPurchaseSuccess()
            }
            .doAfterTerminate {
                hideLoading()
                hidePurchaseSuccess()
            }
            .retryWhen { handleErrors(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.data?.status == "ok") {
                    // Any other status, or null data, ends the chain without loading.
                    loadAudit()
                }
            }, ErrorHandler(context) {
                postError(it.message.toString())
            })
            .addTo(disposables)
    }
}
