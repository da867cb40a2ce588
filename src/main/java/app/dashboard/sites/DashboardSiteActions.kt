/*
 * Handles the two actions of a dashboard site row. Opening saves the site through the view model's
 * repository, hands it to MainActivity and finishes the dashboard. Removing runs an Rx chain that
 * calls the remote delete, shows loading while it runs, and reports the outcome through the view
 * model.
 */
package app.dashboard.sites

import android.content.Intent
import android.os.Bundle
import app.dashboard.sites.ui.SiteListAdapter.SiteClickListener
import app.error.ErrorHandler
import app.model.UserSite
import io.reactivex.rxkotlin.addTo as bindDisposable
import com.fenbeno.screens.main.MainActivity
import com.fenbeno.screens.main.dashboard.DashboardActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.network2.NetworkCheckSource

class DashboardSiteActions(private val activity: DashboardActivity) : SiteClickListener {

    override fun openSite(site: UserSite) {
        val viewModel = activity.getViewModel()
        viewModel.repository.saveSite(site)
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and drops the
        // activities above it, instead of stacking a new one; the site travels under the key
        // "site".
        Intent(activity, MainActivity::class.java)
            .putExtras(Bundle().apply { putParcelable("site", site) })
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .run(activity::startActivity)
        activity.finish()
    }

    override fun removeSite(site: UserSite) {
        val viewModel = activity.getViewModel()
        // network connectivity stream
        Flowable.create(NetworkCheckSource(viewModel.context), BackpressureStrategy.LATEST)
                .flatMap(SiteFetchMapper(viewModel, site))
                .doOnSubscribe(SitesRefreshConsumer(viewModel))
                .doAfterTerminate(FinishLoadingAction(viewModel))
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(SiteRequestMapper(viewModel))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    SelectedSiteConsumer(viewModel, site),
                    ErrorHandler(viewModel.context, SiteErrorHandler(viewModel))
                )
                .bindDisposable(viewModel.disposables)
    }
}
