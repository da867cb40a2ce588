package com.synevik.library.repository.models.socket.new_api.onliner

import com.google.gson.annotations.SerializedName

/**
 * A user (agent or customer) went on- or offline, or a customer was blocked or unblocked.
 */
class SUserChanged {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("online")
    var online: Boolean = false
    @SerializedName("isBlocked")
    var isBlocked: Boolean? = null
}
