/*
 * On subscription, calls showLoading and showPurchaseSuccess; FinishAction makes the matching hide
 * calls.
 */
package app.ui.linkedpages.presenter

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class RefreshConsumer(val viewModel: ProgressViewModel) : Consumer<Subscription?> {
    override fun accept(t: Subscription?) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
