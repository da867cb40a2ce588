/*
 * Error callback for saveTargetAudience: hides the loading state and posts the exception message
 * as text.
 */
package app.torrirex.target_audience

import app.error.AppException

internal class TargetAudienceErrorHandler(
    private val viewModel: TargetAudienceViewModel
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        viewModel.hideLoading()
        viewModel.postError(error.message.toString())
    }

}
