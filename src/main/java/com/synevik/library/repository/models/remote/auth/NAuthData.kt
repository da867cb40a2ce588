/*
 * Gson model of the tokens that NAuthResponse carries under data.
 */
package com.synevik.library.repository.models.remote.auth

import com.google.gson.annotations.SerializedName

class NAuthData {
    /**
     * Both tokens are empty strings when the server omits them.
     */
    @SerializedName("accessToken")
    var accessToken: String = ""
    @SerializedName("refreshToken")
    var refreshToken: String = ""
    /** Seconds the access token stays valid. */
    @SerializedName("expiresIn")
    var expiresIn: Int = 0
}
