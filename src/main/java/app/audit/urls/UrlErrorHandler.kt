/*
 * Hides loading, then posts the failure's message as an error; a null message becomes the text
 * "null".
 */
package app.audit.urls

import app.error.AppException

internal class UrlErrorHandler(
    private val viewModel: UrlViewModel
) : (AppException) -> Unit {

    override fun invoke(t: AppException) {
        viewModel.hideLoading()
        viewModel.postError(t.message.toString())
    }
}
