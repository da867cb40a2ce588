/*
 * Subscribe hook that raises purchaseSuccess, which shows the BaseActivity overlay, and loading.
 */
package app.base

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class ReloadConsumer(private val viewModel: BillingViewModel) : Consumer<Subscription> {
    override fun accept(it: Subscription) {
        viewModel.showPurchaseSuccess()
        viewModel.showLoading()
    }
}
