/*
 * Hides the loading state and the purchase-success overlay once the stream terminates.
 */
package app.engines

import io.reactivex.functions.Action

class RunAfterSubscribeAction(val presenter: SearchEnginesViewModel) : Action {

    override fun run() {
        presenter.hideLoading()
        presenter.hidePurchaseSuccess()
    }
}
