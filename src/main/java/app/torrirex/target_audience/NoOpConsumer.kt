/*
 * Ignores each response; saveTargetAudience acts only on completion and errors.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import io.reactivex.functions.Consumer

internal object NoOpConsumer : Consumer<ApiResponse<*>> {
    override fun accept(it: ApiResponse<*>) {
    }

}
