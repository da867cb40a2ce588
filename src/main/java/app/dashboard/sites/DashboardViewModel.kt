package app.dashboard.sites

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.UserSite
import app.repo.SiteRepository
import app.screens.drawer.DrawerViewModel
import app.ui.bindDisposable
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import l.b.c.a.AngleCalculator

/**
 * Holds the dashboard's site list and the site chosen by the last removal request.
 */
class DashboardViewModel(context: Context, repository: SiteRepository) : DrawerViewModel(context, repository) {

    val sites = MutableLiveData<List<UserSite>>()
    /**
     * Becomes null after a failed site request, so observers must handle null.
     */
    val selectedSite = MutableLiveData<UserSite?>()

    /**
     * The list is reloaded on each connectivity emission. The response data is cast to
     * List<UserSite> with no check.
     */
    fun loadSites() {
        // network connectivity stream
        Flowable.create(AngleCalculator.connectivitySource(context, "context", context), BackpressureStrategy.LATEST)
                .l { repository.getSites(false) }
                .doOnSubscribe { showLoading() }
                .doAfterTerminate { hideLoading() }
                .q(AndroidSchedulers.mainThread())
                .r(::handleErrors)
                .v(Schedulers.b_3)
                .subscribe(
                    { e: ApiResponse<*> -> sites.i(e.data as List<UserSite>) },
                    ErrorHandler(context) { e ->
                        hideLoading()
                        // Loading is hidden here as well as in doAfterTerminate, so an error hides
                        // it twice.
                        postError(e.message.toString())
                    }
                )
                .bindDisposable(disposables)
    }
}
