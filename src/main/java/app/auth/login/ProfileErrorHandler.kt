/*
 * Hides loading first, then posts the exception's message text; a null message becomes the string
 * "null".
 */
package app.auth.login

import app.error.AppException

class ProfileErrorHandler(
    private val presenter: LoginViewModel
) : (AppException) -> Unit {
    override fun invoke(e: AppException) {
        presenter.hideLoading()
        presenter.postError(e.message.toString())
    }
}
