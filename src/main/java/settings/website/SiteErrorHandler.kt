/*
 * Hides the loading indicator before posting the error's message; a null message posts "null".
 */
package settings.website

import app.error.AppException

class SiteErrorHandler(
    private val viewModel: WebsiteViewModel
) : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        viewModel.hideLoading()
        viewModel.postError(it.message.toString())
    }
}
