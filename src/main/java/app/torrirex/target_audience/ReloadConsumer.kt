package app.torrirex.target_audience

import io.reactivex.functions.Consumer as c
import org.reactivestreams.Subscription

class ReloadConsumer(private val viewModel: TargetAudienceViewModel) : c<Subscription> {
    /**
     * The subscription argument is unused; this only shows the loading indicator.
     */
    override fun accept(subscription: Subscription) {
        viewModel.showLoading()
    }
}
