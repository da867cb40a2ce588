/*
 * Generic Gson envelope: "status" and "error_code" sit beside a "data" payload whose type D the
 * caller picks.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ApiResponse<D> {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: D? = null

    @SerializedName("error_code")
    var errorCode: Int? = 0
}
