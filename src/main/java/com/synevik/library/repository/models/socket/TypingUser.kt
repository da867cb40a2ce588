package com.synevik.library.repository.models.socket

import com.google.gson.annotations.SerializedName

/**
 * Someone typing in a chat, as the typingInsight room tells it.
 */
class TypingUser {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("type")
    var type: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("chat")
    var chat: Int = 0
}
