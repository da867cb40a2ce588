/*
 * On a successful email-change response, posts the requested address to emailState and ignores the
 * response body.
 */
package app.account

import app.model.ApiResponse
import io.reactivex.functions.Consumer

internal class EmailConsumer(private val viewModel: AccountViewModel, private val email: String) : Consumer<ApiResponse<*>> {

    @Throws(Exception::class)
    override fun accept(it: ApiResponse<*>) {
        viewModel.emailState.postValue(email)
    }
}
