package com.synevik.library.repository.models.socket

import com.google.gson.annotations.SerializedName

/**
 * A socket event: its name, its data and the signature the server signed it with.
 */
class Event {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("data")
    var data: Any? = null
    var signature: String? = null
}
