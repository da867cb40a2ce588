/*
 * Posts just the error message; loading state is left alone.
 */
package app.base

import app.error.AppException

internal class ErrorMessageHandler(private val viewModel: BillingViewModel) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        viewModel.postError(error.message.toString())
    }
}
