/*
 * Clears the repository's local store whenever a response arrives, whatever its contents.
 */
package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class DataClearConsumer(
    private val presenter: LoginViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        presenter.repository.localStore.clear()
    }
}
