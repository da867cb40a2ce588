/*
 * Loads the user's sites for the dashboard and publishes the chosen one through results. loadSite
 * chains small helper classes that each take this view model, so every step reads and writes the
 * same repository and indicator state. The subscription joins disposables.
 */
package app.screens.dashboard

import android.content.Context
import app.repo.SiteRepository
import app.model.UserSite
import app.screens.drawer.DrawerViewModel
import androidx.lifecycle.MutableLiveData
import app.error.ErrorHandler
import app.network2.NetworkCheckSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

open class DashboardViewModel(context: Context, repository: SiteRepository) : DrawerViewModel(context, repository) {
    val results = MutableLiveData<UserSite>()

    /**
     * Loads the sites and saves the one stored as selected, else the first; it arrives through
     * results.
     */
    fun loadSite() {
        // Each emission of NetworkCheckSource starts a fresh getSites call; LATEST keeps only the
        // newest emission if downstream lags, and retryWhen leaves retrying to handleError.
        Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
            .flatMap(RepositoryLoader(this))
            .map(SelectedItemMapper(this))
            .doOnSubscribe(RefreshConsumer(this))
            .doAfterTerminate(ReloadRunnable(this))
            .retryWhen(ResultTransformer(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ItemSaveConsumer(this), ErrorHandler(context, DashboardErrorHandler(this)))
            .addTo(disposables)
    }
}
