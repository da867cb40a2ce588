/*
 * On failure, hides the view model's loading state and posts the exception message as text.
 */
package app.torrirex.competitors

import app.error.AppException

class CompetitorsErrorHandler(
    private val viewModel: CompetitorsViewModel
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        viewModel.hideLoading()
        viewModel.postError(error.message.toString())
    }

}
