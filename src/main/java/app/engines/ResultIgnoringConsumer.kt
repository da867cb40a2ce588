/*
 * Accepts any API response and does nothing with it.
 */
package app.engines

import app.model.ApiResponse
import io.reactivex.functions.Consumer

object ResultIgnoringConsumer : Consumer<ApiResponse<*>> {
    override fun accept(result: ApiResponse<*>) = Unit
}
