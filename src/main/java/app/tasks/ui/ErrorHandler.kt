/*
 * Posts an AppException's message, converted to a string, to the view model's postError.
 */
package app.tasks.ui

import app.error.AppException

class ErrorHandler(
    private val viewModel: TasksViewModel
) :
    (AppException) -> Unit {
    override fun invoke(it: AppException) {
        viewModel.postError(it.message.toString())
    }
}
