/*
 * Gson model of the application record in GetApplicationResponse; attributes is null when the
 * server sends none.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

class NApplicationData {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("type")
    var type: String? = null
    @SerializedName("attributes")
    var attributes: AppAttributes? = null
}
