package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName

/**
 * The customer of a chat; the server makes up generatedName for customers who gave no name.
 */
class NCustomer {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("generatedName")
    var generatedName: String = ""
    @SerializedName("email")
    var email: String? = null
    @SerializedName("color")
    var color: String? = null
    @SerializedName("online")
    var online: Boolean? = null
}
