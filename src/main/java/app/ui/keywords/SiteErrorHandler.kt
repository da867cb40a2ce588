/*
 * Posts the AppException's message string through the view model's postError.
 */
package app.ui.keywords

import app.error.AppException

class SiteErrorHandler (private val dataViewModel:SiteDataViewModel) : Function1<AppException, Unit> {
    override fun invoke(error: AppException) {
        dataViewModel.postError(error.message.toString())
    }
}
