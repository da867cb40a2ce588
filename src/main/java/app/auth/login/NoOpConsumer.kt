/*
 * Accepts an API response and does nothing with it or its data.
 */
package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        // No-op
    }
}
