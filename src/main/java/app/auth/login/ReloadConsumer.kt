/*
 * On each subscription shows the loading indicator and then the purchase-success view; the
 * subscription argument is unused.
 */
package app.auth.login

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class ReloadConsumer(
    private val presenter: LoginViewModel
) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        presenter.showLoading()
        presenter.showPurchaseSuccess()
    }
}
