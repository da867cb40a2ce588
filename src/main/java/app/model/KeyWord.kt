/*
 * Gson-mapped keyword text paired with its volume, which is kept as a string rather than a number.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class KeyWord(
    @SerializedName("keyword") val keyword: String = "",
    @SerializedName("volume") val volume: String = ""
)
