/*
 * Hands the error's message to postError; a null message becomes "null".
 */
package settings.save

import app.error.AppException

class SaveErrorHandler(
    private val viewModel: SaveViewModel
) : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        viewModel.postError(it.message.toString())
    }
}
