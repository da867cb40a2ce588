/*
 * When a subscription starts, shows both the loading state and the purchase-success state on the
 * view model; RefreshRunnable hides the same two.
 */
package app.ui.keywords

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class RefreshConsumer(private val viewModel: SiteDataViewModel) : Consumer<Subscription> {
    override fun accept(s: Subscription) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
