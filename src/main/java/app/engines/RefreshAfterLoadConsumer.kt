/*
 * On subscription, shows the loading state and the purchase-success overlay.
 * RunAfterSubscribeAction hides both again.
 */
package app.engines

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class RefreshAfterLoadConsumer(val presenter: SearchEnginesViewModel) : Consumer<Subscription> {

    override fun accept(subscription: Subscription) {
        presenter.showLoading()
        presenter.showPurchaseSuccess()
    }
}
