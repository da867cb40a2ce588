package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

/**
 * The broadcast (auto or manual message) a message came from.
 */
class NBroadcast(
    @SerializedName("broadcastId") var broadcastId: Int = 0,
    @SerializedName("broadcastType") var broadcastType: Int = 0,
    @SerializedName("broadcastSendingType") var broadcastSendingType: Int = 0,
    @SerializedName("broadcastChat") var broadcastChat: Int = 0
)
