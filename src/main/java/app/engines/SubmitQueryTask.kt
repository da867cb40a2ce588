/*
 * Removes one engine item from a site. A Flowable created from networkStatus with LATEST
 * backpressure is flat-mapped into a delete request through ResolveSearchEngineFunction. The
 * loading state and overlay are shown on subscription and hidden after termination. On success,
 * the item is dropped on the main thread; failures go through ErrorHandler to the view model's
 * error message.
 */
package app.engines

import app.error.ErrorHandler
import l.a.e.f.navitem.DefaultNavItem
import app.ui.networkStatus as connectivityOnSubscribe
import app.ui.ViewUtils.addTo as addDisposable
import com.fenbeno.screens.search_engines.SearchEnginesActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class SubmitQueryTask(val activity: SearchEnginesActivity, val item: DefaultNavItem) : () -> Unit {

    override fun invoke() {
        val viewModel = activity.viewModel

        // The item's hint holds the engine base, as set by MapEnginesToItemsFunction, and is sent
        // as the engine id.
        val searchEngineId = item.hint
        // doAfterTerminate runs after both completion and error, so the loading UI is hidden
        // either way. RemoveItemConsumer sets LiveData directly, which is why the result is
        // observed on the main thread.
        addDisposable(
            Flowable.create<Boolean>(connectivityOnSubscribe(viewModel.context), BackpressureStrategy.LATEST)
                .flatMap(ResolveSearchEngineFunction(viewModel, searchEngineId, item))
                .doOnSubscribe(RefreshAfterLoadConsumer(viewModel))
                .doAfterTerminate(RunAfterSubscribeAction(viewModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RemoveItemConsumer(viewModel, item),
                    ErrorHandler(viewModel.context, ErrorMessageHandlerFn(viewModel))
                ),
            viewModel.disposables)
    }
}
