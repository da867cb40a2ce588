/*
 * Gson-mapped error with an integer "code" and a "message" string, defaulting to 0 and empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = ""
)
