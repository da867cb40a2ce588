/*
 * Posts a failure's message to the view model as an error; a null message becomes the text "null".
 */
package app.audit.errors

import app.error.AppException

internal class ErrorsErrorHandler(
    private val viewModel: ErrorsViewModel
) : (AppException) -> Unit {

    override fun invoke(t: AppException) {
        viewModel.postError(t.message.toString())
    }
}
