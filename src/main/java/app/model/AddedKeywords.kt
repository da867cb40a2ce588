/*
 * Gson-mapped result with an "added" count and a list of integer "ids", defaulting to zero and
 * empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AddedKeywords(
    @SerializedName("added") val added: Int = 0,
    @SerializedName("ids") val ids: List<Int> = emptyList()
)
