/*
 * Gson-mapped entry with string id, pid and text fields, each empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("id") val id: String = "",
    @SerializedName("pid") val pid: String = "",
    @SerializedName("text") val text: String = ""
)
