/*
 * Handles a toggle of the checkbox for one TrustLink: it records the mark on the view model's
 * selected item, then sends a mark or unmark request for that link once the connectivity source
 * emits. Each toggle opens its own subscription, so quick toggles can leave several requests
 * running.
 */
package listing.propinfo

import android.widget.CompoundButton
import app.error.ErrorHandler as ErrorConsumer
import app.network2.NetworkCheckSource as ConnectivityOnSubscribe
import app.report.listing.TrustLink
import io.reactivex.rxkotlin.addTo
import com.fenbeno.screens.main.listing_prop_info.ListingPropInfoActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Обработчик переключения чекбокса для отслеживания сайтов
 */
class ListingCheckedListener(
    private val activity: ListingPropInfoActivity,
    private val item: TrustLink
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked is stored as 1 and unchecked as 0. With no selected item the write is skipped,
        // yet the request still runs for item.
        activity.viewModel.selectedItem?.isMarked = if (isChecked) 1 else 0
        val viewModel = activity.viewModel
        // doOnSubscribe and doAfterTerminate sit above retryWhen, so every retry runs them again.
        val context = viewModel.context
        // Loading shows on subscribe and is hidden after success or error. The work runs on io,
        // results arrive on main, and the subscription joins disposables.
        Flowable.create(ConnectivityOnSubscribe(context), BackpressureStrategy.LATEST)
            .flatMap(ListingStatusMapper(viewModel, isChecked, item))
            .doOnSubscribe(ListingRefreshConsumer(viewModel))
            .doAfterTerminate(ListingCompleteAction(viewModel))
            .retryWhen(ListingFlowMapper(viewModel))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ListingNoOpConsumer, ErrorConsumer(viewModel.context, ListingErrorHandler(viewModel)))
            .addTo(viewModel.disposables)
    }
}
