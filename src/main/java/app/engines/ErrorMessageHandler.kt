/*
 * Posts an AppException's message as the view model's error. A null message posts "null".
 */
package app.engines

import app.error.AppException

class ErrorMessageHandler(val presenter: SearchEnginesViewModel) : (AppException) -> Unit {

    override fun invoke(e: AppException) {
        presenter.postError(e.message.toString())
    }
}
