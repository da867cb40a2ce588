/*
 * Consumer that does nothing with each value beyond casting it to ApiResponse; NO_OP is one shared
 * instance.
 */
package app.ui.keywords

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class NoOpConsumer<T> : Consumer<T> {
   override fun accept(t: T) {
        t as ApiResponse<*>
    }

    companion object {
        val NO_OP = NoOpConsumer<Any>()
    }
}
