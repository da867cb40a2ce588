package com.synevik.library.repository.models.remote.auth

import com.google.gson.annotations.SerializedName

/**
 * Answer of the customer auth call: the tokens and the customer's id.
 */
class NAuthResponse {
    @SerializedName("data")
    var data: NAuthData? = null
    @SerializedName("customerId")
    var customerId: Int? = null
}
