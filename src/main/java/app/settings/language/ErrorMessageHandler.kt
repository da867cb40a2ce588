/*
 * Posts a language-list request failure to the view model as error text; a null message becomes
 * the string null.
 */
package app.settings.language

import app.error.AppException

internal class ErrorMessageHandler(private val viewModel: LanguageViewModel) : (AppException) -> Unit {

    override fun invoke(exception: AppException) {
        viewModel.postError(exception.message.toString())
    }
}
