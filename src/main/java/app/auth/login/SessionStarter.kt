/*
 * Stores the session fields a trial response carries, then subscribes to a network-check stream
 * that fetches sites on each emission, with loading views shown on subscribe, retries decided by
 * handleErrors, work on the io scheduler, and results or errors delivered on the main thread.
 */
package app.auth.login

import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.CreateTrialResponse
import app.ui.ViewUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.schedulers.Schedulers
import app.network2.NetworkCheckSource

class SessionStarter(
    private val presenter: LoginViewModel) : Consumer<ApiResponse<*>> {

    override fun accept(response: ApiResponse<*>) {
        // Null data skips saving entirely, and each field is saved only when non-null, so an
        // absent field causes no save call.
        val data = response.data as CreateTrialResponse?
        data?.let { trial ->
            // Persist returned session identifiers if available
            trial.accountId?.let { presenter.repository.localStore.saveAccountId(it) }
            trial.authToken?.let { presenter.repository.saveAuthToken(it) }
            trial.email?.let { presenter.repository.saveEmail(it) }
            trial.password?.let { presenter.repository.localStore.savePassword(it) }
        }
        val ctx = presenter.context

        // LATEST keeps only the newest pending emission when the downstream cannot keep up.
        val mapperFuncParen = Flowable.create(
            NetworkCheckSource(ctx),
            BackpressureStrategy.LATEST
        )

        val sitesFuture = mapperFuncParen
            .flatMap(LoginStateMapper(presenter))
            .doOnSubscribe(RefreshConsumer(presenter))

        val emptyAction = Functions.EMPTY_ACTION

        // Both hooks sit above retryWhen, so each retry resubscribes and shows the loading views
        // again, and each failed attempt hides them.
        val disposable = sitesFuture
            .doAfterTerminate(CompletionAction(presenter))
            .retryWhen(StatusFlowMapper(presenter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SaveResultConsumer(presenter),
                ErrorHandler(ctx, SyncErrorHandler(presenter)),
                emptyAction,
                FlowableInternalHelper.RequestMax.INSTANCE
            )

        ViewUtils.addTo(disposable, presenter.disposables)
    }
}
