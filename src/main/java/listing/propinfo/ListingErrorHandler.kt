/*
 * Passes an AppException's message to postError; a null message arrives as the text "null".
 */
package listing.propinfo

import app.error.AppException

/**
 * Обработчик ошибки
 */
class ListingErrorHandler(private val viewModel: ListingPropInfoViewModel) :
    (AppException) -> Unit {

    override fun invoke(t: AppException) {
        viewModel.postError(t.message.toString())
    }
}
