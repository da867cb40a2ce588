/*
 * Forwards the error's message to postError and leaves the loading indicator as it is.
 */
package settings.website

import app.error.AppException

class SiteDeleteErrorHandler(
    private val viewModel: WebsiteViewModel
) : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        viewModel.postError(it.message.toString())
    }
}
