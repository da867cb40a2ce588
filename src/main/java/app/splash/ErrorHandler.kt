/*
 * Error callback for the splash flow that hides loading, posts the message, and clears the
 * repository only on UnauthorizedException.
 */
package app.splash

import app.error.AppException
import app.error.UnauthorizedException

class ErrorHandler(val viewModel: SplashViewModel) : Function1<AppException, Unit> {

    override fun invoke(e: AppException) {
        viewModel.hideLoading()
        // A null message is posted as the text "null".
        viewModel.postError(e.message.toString())
        if (e is UnauthorizedException) viewModel.repository.clear()
    }
}
