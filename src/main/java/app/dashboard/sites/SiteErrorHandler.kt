/*
 * On a failed removal, posts the error message and resets selectedSite to null.
 */
package app.dashboard.sites

import app.error.AppException

internal class SiteErrorHandler(private val viewModel: DashboardViewModel) : (AppException) -> Unit {

    override fun invoke(e: AppException) {
        viewModel.postError(e.message.toString())
        viewModel.selectedSite.postValue(null)
    }
}
