/*
 * Forwards the AppException's message string to the view model's postError.
 */
package app.ui.linkedpages.presenter

import app.error.AppException

class ProgressErrorHandler(private val viewModel: ProgressViewModel) : Function1<AppException, Unit> {
    override fun invoke(p1: AppException) {
        viewModel.postError(p1.message.toString())
    }
}
