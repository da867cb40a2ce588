/*
 * Handles TaskAdapter row events for the fragment: pay clicks open the landing screen, and child
 * clicks open the item's detail activity for a result that the fragment applies in
 * onActivityResult. A checkbox toggle sends the change through SiteLoadMapper on each connectivity
 * status. Loading is shown and hidden around the request, and retries are left to the view model's
 * handleSource. The subscription is added to the view model's disposables.
 */
package app.tasks.ui

import android.content.Intent
import app.error.ErrorHandler
import app.network.NetworkConnectivity
import app.tasks.ui.adapter.TaskAdapter
import com.fenbeno.screens.main.marketing_prop_info.MarketingPropInfoActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import marketing.tasks.TaskItem

class PlanItemListener(private val fragment: SendReportFragment) : TaskAdapter.AdapterListener {

    companion object {
        /**
         * The fragment's onActivityResult matches this code before reading the returned task item.
         */
        const val REQUEST_CHECKLIST = 123
    }

    override fun onPayClick() {
        // Uses the same landing argument as the fragment's restart button for unsubscribed users.
        fragment.openLandingScreen(1)
    }

    override fun onChildClick(item: TaskItem) {
        // The item goes out under "prop", but the fragment reads the updated copy from the "data"
        // extra of the result.
        fragment.startActivityForResult(Intent(fragment.context, MarketingPropInfoActivity::class.java).apply {
            putExtra("prop", item)
        }, REQUEST_CHECKLIST)
    }

    override fun onChildChecked(item: TaskItem, checked: Boolean) {
        val viewModel = fragment.tasksViewModel

        // Because doOnSubscribe and doAfterTerminate sit above retryWhen, each resubscription
        // shows the loading state again, and each upstream termination hides it.
        viewModel.disposables.add(Flowable.create(NetworkConnectivity.statusOnSubscribe(viewModel.context), BackpressureStrategy.LATEST)
                .flatMap(
                    SiteLoadMapper(viewModel, checked, item)
                )
                .doOnSubscribe {
                    viewModel.showLoading()
                }
                .doAfterTerminate {
                    viewModel.hideLoading()
                }
                .retryWhen {
                    viewModel.handleSource(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A reply with data sets loaded, so the fragment recounts the summary above the list.
                .doOnNext(SuccessConsumer(viewModel))
                .subscribe({
                    // A response without data is thrown so it reaches the error handler
                    // below.
                    if (it.data == null) {
                        throw Exception()
                    }
                }, ErrorHandler(viewModel.context) {
                    viewModel.hideLoading()
                    // The loading state is hidden here as well, so a failed request does not leave
                    // it visible.
                    viewModel.postError(it.message.toString())
                }))
    }
}
