/*
 * Action that calls hideLoading then hidePurchaseSuccess on the progress view model.
 */
package app.ui.linkedpages.presenter

import io.reactivex.functions.Action

class FinishAction(private val viewModel: ProgressViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
