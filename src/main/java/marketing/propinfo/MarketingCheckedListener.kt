/*
 * Handles a toggle of the checkbox for one TaskItem: it records the state on the view model's
 * selected item, then sends a checked or unchecked request for that task once the connectivity
 * source emits. Each toggle opens its own subscription, so quick toggles can leave several
 * requests running.
 */
package marketing.propinfo

import android.widget.CompoundButton
import app.error.ErrorHandler as ErrorConsumer
import marketing.tasks.TaskItem
import app.network2.NetworkCheckSource as ConnectivityOnSubscribe
import io.reactivex.rxkotlin.addTo
import com.fenbeno.screens.main.marketing_prop_info.MarketingPropInfoActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Обработчик переключения чекбокса для отслеживания сайтов
 */
class MarketingCheckedListener(
    private val activity: MarketingPropInfoActivity,
    private val item: TaskItem
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The Boolean is stored as it is. With no selected item the write is skipped, yet the
        // request still runs for item.
        activity.viewModel.selectedItem?.checked = isChecked
        val viewModel = activity.viewModel
        // doOnSubscribe and doAfterTerminate sit above retryWhen, so every retry runs them again.
        val context = viewModel.context
        // Loading shows on subscribe and is hidden after success or error. The work runs on io,
        // results arrive on main, and the subscription joins disposables.
        Flowable.create(ConnectivityOnSubscribe(context), BackpressureStrategy.LATEST)
            .flatMap(MarketingStatusMapper(viewModel, isChecked, item))
            .doOnSubscribe(MarketingRefreshConsumer(viewModel))
            .doAfterTerminate(MarketingCompleteAction(viewModel))
            .retryWhen(MarketingFlowMapper(viewModel))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MarketingNoOpConsumer, ErrorConsumer(viewModel.context, MarketingErrorHandler(viewModel)))
            .addTo(viewModel.disposables)
    }
}
