package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.time.TimeData

/**
 * What changed in a chat: its status (5 closed), its agent and its last activity.
 */
class SChatChanged {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("status")
    var status: Int? = null
    @SerializedName("agent")
    var agent: Int? = null
    @SerializedName("lastCommunicatedAgentId")
    var lastCommunicatedAgentId: Long? = null
    @SerializedName("lastMessageAt")
    var lastMessageAt: TimeData = TimeData()
}
