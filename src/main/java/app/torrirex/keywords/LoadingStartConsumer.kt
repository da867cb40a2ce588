/*
 * Shows the keywords view model's loading state when a Subscription arrives; the Subscription is
 * not used.
 */
package app.torrirex.keywords

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class LoadingStartConsumer(
    private val viewModel: RecommendedKeywordsViewModel
) : Consumer<Subscription> {
    override fun accept(it: Subscription) {
        viewModel.showLoading()
    }

}
