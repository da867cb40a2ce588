package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/**
 * A message of a chat changed: read (then only id and chat matter) or edited.
 */
class MessageSocketEdit {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("chat")
    var chat: Int = 0
    @SerializedName("read")
    var read: Boolean = false
    @SerializedName("text")
    var text: String? = null
    @SerializedName("markdownText")
    var markdownText: String? = null
}
