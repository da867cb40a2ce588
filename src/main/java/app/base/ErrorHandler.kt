/*
 * Error callback that ends loading and reports the message to the view model.
 */
package app.base

import app.error.AppException
import app.error.NoInternetException

internal class ErrorHandler(private val viewModel: BillingViewModel) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        viewModel.hideLoading()
        // A null message is posted as the text "null".
        viewModel.postError(error.message.toString())
        // Only errors other than NoInternetException emit a false close event.
        if (error !is NoInternetException)
            viewModel.getCloseEvent().value = false
    }
}
