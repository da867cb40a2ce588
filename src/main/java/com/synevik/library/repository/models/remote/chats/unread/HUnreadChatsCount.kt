/*
 * Gson model of the unread-chats answer; the count sits one level down, in data.unreadChatsCount,
 * and is 0 when absent.
 */
package com.synevik.library.repository.models.remote.chats.unread

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET new-api/customer/unread-chats.
 */
class HUnreadChatsCount {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("unreadChatsCount")
        var unreadChatsCount: Int = 0
    }
}
