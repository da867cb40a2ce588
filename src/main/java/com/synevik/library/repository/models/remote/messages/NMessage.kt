package com.synevik.library.repository.models.remote.messages

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.time.TimeData

/**
 * A message of a chat (or of a broadcast chat, then chat is 0 and broadcastChat is set).
 * techData, file and attachments are read by NMessageItemDeserializer into techDataInfo, fileData
 * and attachmentsData, since the server may send them as empty arrays.
 */
class NMessage {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("chat")
    var chat: Int = 0
    @SerializedName("broadcastChat")
    var broadcastChat: Int = 0
    @SerializedName("type")
    var type: String? = null
    @SerializedName("from")
    var from: String? = null
    @SerializedName("agent")
    var agent: Int? = null
    @SerializedName("customer")
    var customer: Int? = null
    @SerializedName("text")
    var text: String? = null
    @SerializedName("markdownText")
    var markdownText: String? = null
    @SerializedName("htmlText")
    var htmlText: String? = null
    @SerializedName("emailText")
    var emailText: String? = null
    @SerializedName("subject")
    var subject: String? = null
    @SerializedName("cid")
    var clientId: String? = null
    @SerializedName("read")
    var read: Boolean = false
    @SerializedName("edited")
    var edited: Boolean = false
    @SerializedName("createdAt")
    var createdAt: TimeData = TimeData()
    @SerializedName("broadcast")
    var broadcast: NBroadcast? = null

    var techDataInfo: NTechData? = null
    var fileData: NFile? = null
    var attachmentsData: NMessageAttachment? = null

    fun isBroadcast() = chat == 0 && broadcastChat != 0 || broadcast != null

    /**
     * What an event about this message tells the app.
     */
    fun toEventData(): Map<String, Any?> = mapOf(
        "id" to id,
        "chat" to if (chat != 0) chat else broadcastChat,
        "from" to from,
        "text" to text
    )
}
