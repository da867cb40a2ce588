/*
 * Gson wrapper that holds the departments under data; both of its lists default to empty.
 */
package com.synevik.library.repository.models.remote.departments

import com.google.gson.annotations.SerializedName

class NDepartmentsResponse {
    @SerializedName("data")
    var data: NDepartmentsData = NDepartmentsData()
}
