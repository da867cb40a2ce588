package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

/**
 * Settings of the chat application; a missing flag keeps the chat's default.
 */
class AppAttributes {
    @SerializedName("displayName")
    var displayName: String? = null
    @SerializedName("brandingDisabled")
    var brandingDisabled: Boolean? = null
    @SerializedName("allowFileAttachment")
    var allowFileAttachment: Boolean? = null
    @SerializedName("waitingMessage")
    var isWaitingMessageEnabled: Boolean? = null
    @SerializedName("endChatDisabled")
    var isEndChatDisabled: Boolean? = null
}
