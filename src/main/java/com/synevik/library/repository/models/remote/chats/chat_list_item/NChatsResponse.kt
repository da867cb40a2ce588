package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName

/**
 * A page of chats and how many there are in all.
 */
class NChatsResponse {
    @SerializedName("data")
    var data: List<NChatData> = emptyList()
    @SerializedName("total")
    var total: Int = 0
}
