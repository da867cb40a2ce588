/*
 * Shows the target-audience loading indicator as soon as a stream is subscribed.
 */
package app.torrirex.target_audience

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class ReloadConsumer(private val viewModel: TargetAudienceViewModel) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        viewModel.showLoading()
    }
}
