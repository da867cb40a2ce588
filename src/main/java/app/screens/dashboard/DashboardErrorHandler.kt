package app.screens.dashboard

import app.error.AppException
import app.error.UnauthorizedException

class DashboardErrorHandler(private val viewModel: DashboardViewModel) : Function1<AppException, Unit> {
    override fun invoke(ex: AppException) {
        viewModel.hideLoading()
        viewModel.postError(ex.message.toString())
        // Unlike the other screens' handlers, this one also clears the repository after reporting
        // a session the server no longer accepts.
        if (ex is UnauthorizedException) viewModel.repository.clear()
    }
}
