/*
 * NMessageItemDeserializer puts this into NMessage.techDataInfo; each field is null when absent.
 */
package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

/**
 * Where a customer's message was written from.
 */
class NTechData {
    @SerializedName("platform")
    var platform: String? = null
    @SerializedName("appVersion")
    var appVersion: String? = null
    @SerializedName("osVersion")
    var osVersion: String? = null
}
