/*
 * Gson model of one chat, used for each item of an NChatsResponse page and for the single chat of
 * an NChatResponse; every field keeps its default when its key is missing.
 */
package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData

/**
 * A chat (or a broadcast chat, type "broadcastChat") as the chat server gives it.
 * Status 5 is a closed chat.
 */
class NChatData {
    @SerializedName("id")
    val id: Int = 0
    @SerializedName("type")
    val type: String? = null
    @SerializedName("broadcastChatId")
    val broadcastChatId: Int? = null
    /**
     * The same status code as SChatChanged.status, where 5 also marks a closed chat.
     */
    @SerializedName("status")
    val status: Int = 0
    @SerializedName("rating")
    val rating: Int? = null
    @SerializedName("agent")
    val agent: Int? = null
    @SerializedName("lastCommunicatedAgentId")
    val lastCommunicatedAgentId: Int? = null
    @SerializedName("communicatedAgents")
    val communicatedAgents: List<Int>? = null
    /**
     * This starts as an empty NCustomer, so it is null only if the server sends an explicit null.
     */
    @SerializedName("customer")
    val customer: NCustomer = NCustomer()
    @SerializedName("lastMessage")
    val lastMessage: NMessage? = null
    @SerializedName("unreadMessagesCount")
    val unreadMessagesCount: Int? = null
    /**
     * A missing createdAt stays a TimeData of 0 ms, but a missing lastMessageAt or heardFrom stays
     * null.
     */
    @SerializedName("createdAt")
    val createdAt: TimeData = TimeData()
    @SerializedName("lastMessageAt")
    val lastMessageAt: TimeData? = null
    @SerializedName("heardFrom")
    val heardFrom: TimeData? = null
}
