/*
 * Error callback that hides loading, then posts the exception message as text, "null" when it has
 * none.
 */
package app.engines

import app.error.AppException

class ErrorMessageFunction(private val presenter: SearchEnginesViewModel) : Function1<AppException, Unit> {
    override fun invoke(e: AppException) {
        presenter.hideLoading()
        presenter.postError(e.message.toString())
    }
}
