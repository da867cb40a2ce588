/*
 * Hides the loading indicator and posts the error's message, or the text null when it has none.
 */
package app.torrirex.target_audience

import app.error.AppException

class ErrorHandler(private val viewModel: TargetAudienceViewModel) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        viewModel.hideLoading()
        viewModel.postError(error.message.toString())
    }
}
