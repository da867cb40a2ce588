/*
 * Shows the view model's loading state when given a Subscription, which it does not otherwise
 * read.
 */
package app.torrirex.competitors

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class SubscriptionStartConsumer(
    private val viewModel: CompetitorsViewModel
) : Consumer<Subscription> {
    override fun accept(it: Subscription) {
        viewModel.showLoading()
    }

}
