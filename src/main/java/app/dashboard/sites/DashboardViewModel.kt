/*
 * Holds the dashboard's site list and selected site as LiveData, and loads the list through an Rx
 * chain on the io scheduler. That chain shows loading while it runs and posts the fetched sites or
 * an error message.
 */
package app.dashboard.sites

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.UserSite
import app.repo.SiteRepository
import app.screens.drawer.DrawerViewModel
import io.reactivex.rxkotlin.addTo as bindDisposable
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network2.NetworkCheckSource

class DashboardViewModel(context: Context, repository: SiteRepository) : DrawerViewModel(context, repository) {

    val sites = MutableLiveData<List<UserSite>>()
    /**
     * Set to a site after a successful removal, and to null after a failed one.
     */
    val selectedSite = MutableLiveData<UserSite?>()

    /**
     * Each value the connectivity stream emits triggers a site fetch; results are observed on the
     * main thread and retries go through handleError.
     */
    override fun loadSites() {
        // network connectivity stream
        Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                .flatMap { repository.getSites(false) }
                .doOnSubscribe { showLoading() }
                .doAfterTerminate { hideLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(::handleError)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { e: ApiResponse<*> -> sites.postValue(e.data as List<UserSite>) },
                    ErrorHandler(context) { e ->
                        hideLoading()
                        postError(e.message.toString())
                    }
                )
                .bindDisposable(disposables)
    }
}
