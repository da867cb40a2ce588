/*
 * Subscribe hook that raises only loading, not purchaseSuccess.
 */
package app.base

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class ReloadOnEventConsumer(private val viewModel: BillingViewModel) : Consumer<Subscription> {
    override fun accept(it: Subscription) {
        viewModel.showLoading()
    }
}
