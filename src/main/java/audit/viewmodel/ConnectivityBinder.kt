/*
 * Restarts the audit when invoked. Unless the view model's localeKey is "-1", it builds a
 * network-status Flowable and passes it through restart operators built on the view model. It adds
 * the subscription to the view model's disposables. The restart button is disabled in either case.
 */
package audit.viewmodel

import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import app.error.ErrorHandler
import app.network2.NetworkCheckSource as NetworkStatusSource
import app.res.ViewIds
import app.ui.ViewUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConnectivityBinder(private val obj: WebsiteAuditFragment) : Function0<Unit> {

    override fun invoke() {
        val viewModel = obj.viewModel
        if (viewModel.localeKey != "-1") {
            val context = viewModel.context
            // LATEST keeps only the newest status when downstream lags, so a burst of changes
            // collapses to the last one.
            val statusFlowable = Flowable.create(NetworkStatusSource(context), BackpressureStrategy.LATEST)
            // subscribeOn(io) applies to the whole upstream wherever it sits, while observeOn
            // moves only compose and the subscriber to the main thread.
            val disposable = statusFlowable
                .flatMap(RestartFlatMapper(viewModel))
                .doOnNext(RestartNextConsumer(viewModel))
                .doAfterTerminate(RestartTerminateAction(viewModel))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RestartTransformer(viewModel))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    RestartResultConsumer(viewModel),
                    ErrorHandler(viewModel.context, RestartErrorCallback(viewModel))
                )
            ViewUtils.addTo(disposable, viewModel.disposables)
        }

        // This runs even when nothing was subscribed.
        val button: Button = obj.requireView().findViewById<AppCompatButton>(ViewIds.restart)
        button.isEnabled = false
    }

}
