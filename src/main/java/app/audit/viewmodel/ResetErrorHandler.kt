/*
 * Hides the loading indicator, then posts the error message, with a null message becoming the text
 * null.
 */
package app.audit.viewmodel

import app.error.AppException

internal class ResetErrorHandler(private val viewModel: AuditViewModel) : Function1<AppException, Unit> {
    override fun invoke(e: AppException) {
        viewModel.hideLoading()
        viewModel.postError(e.message.toString())
    }
}
