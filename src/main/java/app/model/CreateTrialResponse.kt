/*
 * Gson-mapped result with account id, auth token, email, name and password; every field is
 * nullable, mutable and starts as null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class CreateTrialResponse(
    @SerializedName("account_id")
    var accountId: Int? = null,

    @SerializedName("auth_token")
    var authToken: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("password")
    var password: String? = null
)
