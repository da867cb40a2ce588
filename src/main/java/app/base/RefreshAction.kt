/*
 * Rx Action that clears purchaseSuccess and loading together.
 */
package app.base

import io.reactivex.functions.Action

internal class RefreshAction(private val viewModel: BillingViewModel) : Action {
    override fun run() {
        viewModel.hidePurchaseSuccess()
        viewModel.hideLoading()
    }
}
