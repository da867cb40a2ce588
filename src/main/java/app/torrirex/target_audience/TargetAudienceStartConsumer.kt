/*
 * On subscribing in loadSearchEngines, shows the view model's loading state.
 */
package app.torrirex.target_audience

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class TargetAudienceStartConsumer(
    private val viewModel: TargetAudienceViewModel
) : Consumer<Subscription> {
    override fun accept(it: Subscription) {
        viewModel.showLoading()
    }

}
