/*
 * Carries the generic type ApiResponse<ErrorBody> so Gson can parse HTTP error bodies.
 */
package app.error

import app.model.ApiResponse
import app.model.ErrorBody
import com.google.gson.reflect.TypeToken

class ErrorResponseToken : TypeToken<ApiResponse<ErrorBody>>() {
}
