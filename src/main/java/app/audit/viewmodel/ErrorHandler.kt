/*
 * Posts an error's message, and a null message is posted as the text null.
 */
package app.audit.viewmodel

import app.error.AppException

internal class ErrorHandler(private val viewModel: AuditViewModel) : Function1<AppException, Unit> {
    override fun invoke(e: AppException) {
        viewModel.postError(e.message.toString())
    }
}
