package app.splash

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

/**
 * RxJava consumer that shows the splash loading state as soon as a Subscription arrives, which
 * suits an on-subscribe hook.
 */
class ShowLoadingConsumer(val viewModel: SplashViewModel) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        viewModel.showLoading()
    }
}
