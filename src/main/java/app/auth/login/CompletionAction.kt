/*
 * Hides loading and purchase-success views; SessionStarter runs it after each upstream
 * termination.
 */
package app.auth.login

import io.reactivex.functions.Action

class CompletionAction(
    private val presenter: LoginViewModel
) : Action {
    override fun run() {
        presenter.hideLoading()
        presenter.hidePurchaseSuccess()
    }
}
