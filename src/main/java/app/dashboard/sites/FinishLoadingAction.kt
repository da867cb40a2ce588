/*
 * Runs after the removal chain ends and clears both the loading and purchase-success states.
 */
package app.dashboard.sites

import io.reactivex.functions.Action

internal class FinishLoadingAction(private val viewModel: DashboardViewModel) : Action {

    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
