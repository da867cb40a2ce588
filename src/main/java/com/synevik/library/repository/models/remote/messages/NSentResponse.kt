package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName

/**
 * Answer of sending a message to an existing chat: the message as stored.
 */
class NSentResponse {
    @SerializedName("data")
    var data: NMessage = NMessage()
}
