/*
 * Accepts any value and does nothing, for subscriptions whose items need no handling.
 */
package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Consumer

object IgnoreConsumer : Consumer<Any> {
    override fun accept(response: Any) {
        // No-op
    }
}
