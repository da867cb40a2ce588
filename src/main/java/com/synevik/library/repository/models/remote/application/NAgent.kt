/*
 * Gson model of one agent, as stored in NAgents' map under the agent's id.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

class NAgent {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("fullName")
    var fullName: String = ""
    @SerializedName("avatar")
    var avatar: String? = null
    /**
     * These flags default to visible, offline and enabled when the server leaves them out.
     */
    @SerializedName("isVisible")
    var isVisible: Boolean = true
    @SerializedName("isOnline")
    var isOnline: Boolean = false
    @SerializedName("isDisabled")
    var isDisabled: Boolean = false
}
