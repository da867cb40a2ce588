/*
 * Reports an AppException through the view model's postError. A null message becomes "null".
 */
package app.engines

import app.error.AppException

class ErrorMessageHandlerFn2(val presenter: SearchEnginesViewModel) : (AppException) -> Unit {

    override fun invoke(e: AppException) {
        presenter.postError(e.message.toString())
    }
}
