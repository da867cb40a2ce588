package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

/**
 * The application's agents, keyed by agent id.
 */
class NAgents {
    @SerializedName("data")
    var agentsData: Map<String, NAgent>? = null
}
