/*
 * On subscription, shows the loading indicator and the purchase-success view; the Subscription
 * itself is unused.
 */
package app.auth.login

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class ClearConsumer(
    private val presenter: LoginViewModel
) : Consumer<Subscription> {
    override fun accept(sub: Subscription) {
        presenter.showLoading()
        presenter.showPurchaseSuccess()
    }
}
