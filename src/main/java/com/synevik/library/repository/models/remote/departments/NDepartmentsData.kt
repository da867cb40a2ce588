package com.synevik.library.repository.models.remote.departments

import com.google.gson.annotations.SerializedName

/**
 * The departments a customer can pick while agents are online, and while they are not.
 */
class NDepartmentsData {
    @SerializedName("online")
    var online: List<NDepartment> = emptyList()
    @SerializedName("offline")
    var offline: List<NDepartment> = emptyList()
}
