/*
 * Gson model of a socket payload with one chat id and a list of message ids, empty by default.
 */
package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

class MessagesSocketDeleted {
    @SerializedName("chat")
    var chat: Int = 0
    @SerializedName("messages")
    var messages: List<Int> = emptyList()
}
