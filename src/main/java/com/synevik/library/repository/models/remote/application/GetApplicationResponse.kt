package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET api/v2/applications/{appId}: the application, its agents and whether the team
 * is online and the chat shown.
 */
class GetApplicationResponse {
    @SerializedName("data")
    var applicationData: NApplicationData? = null
    @SerializedName("agents")
    var agents: NAgents? = null
    @SerializedName("isTeamOnline")
    var isTeamOnline: Boolean? = null
    @SerializedName("isChatVisible")
    var isChatVisible: Boolean? = null
}
