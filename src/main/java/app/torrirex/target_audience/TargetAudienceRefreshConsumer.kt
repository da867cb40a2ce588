/*
 * On subscribing in saveTargetAudience, shows loading and the purchase-success state; both are
 * hidden after the stream terminates.
 */
package app.torrirex.target_audience

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class TargetAudienceRefreshConsumer(
    private val viewModel: TargetAudienceViewModel
) : Consumer<Subscription> {
    override fun accept(it: Subscription) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }

}
