/*
 * Gson wrapper for an answer that holds a single chat under data.
 */
package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName

class NChatResponse {
    @SerializedName("data")
    var data: NChatData = NChatData()
}
