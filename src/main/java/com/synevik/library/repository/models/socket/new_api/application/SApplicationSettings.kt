/*
 * Gson model of an application-settings socket payload that mirrors AppAttributes field by field;
 * its waitingMessage and endChatDisabled use the same JSON keys as AppAttributes'
 * isWaitingMessageEnabled and isEndChatDisabled.
 */
package com.synevik.library.repository.models.socket.new_api.application

import com.google.gson.annotations.SerializedName

/**
 * Changed settings of the chat application; a null field is unchanged.
 */
class SApplicationSettings {
    @SerializedName("displayName")
    var displayName: String? = null
    @SerializedName("allowFileAttachment")
    var allowFileAttachment: Boolean? = null
    @SerializedName("waitingMessage")
    var waitingMessage: Boolean? = null
    @SerializedName("brandingDisabled")
    var brandingDisabled: Boolean? = null
    @SerializedName("endChatDisabled")
    var endChatDisabled: Boolean? = null
}
