/*
 * Gson-mapped pair of a string id and a name, both empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class EngineRegion(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = ""
)
