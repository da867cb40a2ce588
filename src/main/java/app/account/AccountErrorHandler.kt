/*
 * Passes an account request failure to the view model as error text; a null message is posted as
 * the string null.
 */
package app.account

import app.error.AppException

internal class AccountErrorHandler(private val viewModel: AccountViewModel) : (AppException) -> Unit {

    override fun invoke(exception: AppException) {
        viewModel.postError(exception.message.toString())
    }
}
