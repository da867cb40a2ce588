/*
 * Maps any Throwable to a new empty ApiResponse, discarding the error.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import io.reactivex.functions.Function

internal object EmptyResponseMapper : Function<Throwable, ApiResponse<Any>> {
    override fun apply(it: Throwable): ApiResponse<Any> {
        return ApiResponse()
    }

}
