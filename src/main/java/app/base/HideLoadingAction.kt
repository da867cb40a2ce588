/*
 * Rx Action that hides the view model's loading state when run.
 */
package app.base

import io.reactivex.functions.Action

internal class HideLoadingAction(private val viewModel: BillingViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
    }
}
