/*
 * Passes an AppException's message to postError; a null message arrives as the text "null".
 */
package marketing.propinfo

import app.error.AppException

/**
 * Обработчик ошибки
 */
class MarketingErrorHandler(private val viewModel: MarketingPropInfoViewModel) :
    (AppException) -> Unit {

    override fun invoke(t: AppException) {
        viewModel.postError(t.message.toString())
    }
}
