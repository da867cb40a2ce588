package com.synevik.library.repository.models.remote.device.new_api

import com.google.gson.annotations.SerializedName
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.remote.customer.NDeviceAttributes

/**
 * Answer of the device calls: the device and, among the included items, its customer (type
 * "customers", attributes as HCUser).
 */
class NDeviceResponse {
    @SerializedName("data")
    var data: NDeviceData = NDeviceData()
    @SerializedName("included")
    var included: List<NIncluded> = emptyList()

    class NDeviceData {
        @SerializedName("id")
        var id: Int = -1
        @SerializedName("type")
        var type: String? = null
        @SerializedName("attributes")
        var attributes: NDeviceAttributes? = null
    }

    class NIncluded {
        @SerializedName("id")
        var id: String? = null
        @SerializedName("type")
        var type: String? = null
        @SerializedName("attributes")
        var attributes: HCUser? = null
    }
}
