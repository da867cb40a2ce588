/*
 * Hides the settings loading indicator and posts the error message; a missing message is posted as
 * the text null.
 */
package app.screens.settings

import app.error.AppException

class SettingsErrorHandler(private val viewModel: SettingsViewModel) : Function1<AppException, Unit> {
    override fun invoke(ex: AppException) {
        viewModel.hideLoading()
        viewModel.postError(ex.message.toString())
    }
}
