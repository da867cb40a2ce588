/*
 * Socket payload with unreadChatsCount at top level, unlike HUnreadChatsCount, which nests it
 * under data.
 */
package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

class SUnreadChatsCount {
    @SerializedName("unreadChatsCount")
    var unreadChatsCount: Int = 0
}
