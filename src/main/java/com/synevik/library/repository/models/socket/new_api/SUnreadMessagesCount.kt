/*
 * Socket payload with one chat's unread message count; both numbers default to 0.
 */
package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

class SUnreadMessagesCount {
    @SerializedName("chat")
    var chat: Int = 0
    @SerializedName("unreadMessagesCount")
    var unreadMessagesCount: Int = 0
}
