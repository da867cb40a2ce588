/*
 * When run, hides both the loading indicator and the purchase-success view.
 */
package app.auth.login

import io.reactivex.functions.Action

class CleanupAction(
    private val presenter: LoginViewModel
) : Action {
    override fun run() {
        presenter.hideLoading()
        presenter.hidePurchaseSuccess()
    }
}
