/*
 * Posts an error's message to errorMessage2; a null message becomes the string "null".
 */
package settings.detail

import app.error.AppException

class ErrorHandler(
    private val viewModel: DetailViewModel
) : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        viewModel.errorMessage2.postValue(it.message.toString())
    }
}
