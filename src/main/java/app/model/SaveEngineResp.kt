/*
 * Gson-mapped result carrying one string "id", empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SaveEngineResp(
    @SerializedName("id") val id: String = ""
)
