/*
 * Error callback for a keywords request: hides the loading state and posts the exception message
 * as text.
 */
package app.torrirex.keywords

import app.error.AppException

class KeywordsErrorHandler(
    private val viewModel: RecommendedKeywordsViewModel
) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        viewModel.hideLoading()
        viewModel.postError(error.message.toString())
    }

}
