package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

/**
 * A page of a chat's messages and how many the chat has in all.
 */
class NMessagesResponse {
    @SerializedName("data")
    var data: List<NMessage> = emptyList()
    @SerializedName("total")
    var total: Int = 0
}
