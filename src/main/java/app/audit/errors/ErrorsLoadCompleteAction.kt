/*
 * When the stream completes, hides both the loading state and the purchase-success state on the
 * view model.
 */
package app.audit.errors

import io.reactivex.functions.Action

internal class ErrorsLoadCompleteAction(private val viewModel: ErrorsViewModel) : Action {

    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
