package com.synevik.library.repository.models.remote.customer

import com.google.gson.annotations.SerializedName

/**
 * What the chat server keeps of a device: its platform, push token and versions.
 */
class NDeviceAttributes(
    @SerializedName("platform") var platform: String = "android",
    @SerializedName("fcmToken") var fcmToken: String? = null,
    @SerializedName("appVersion") var appVersion: String? = null,
    @SerializedName("sdkVersion") var sdkVersion: String? = null,
    @SerializedName("osVersion") var osVersion: String? = null,
    @SerializedName("deviceModel") var deviceModel: String? = null,
    @SerializedName("locale") var locale: String? = null
)
