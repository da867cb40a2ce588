/*
 * Request body for a competitor, where the Kotlin property domain is serialized under the JSON key
 * "url".
 */
package app.model

import com.google.gson.annotations.SerializedName

data class CompetitorReq(
    @SerializedName("url") val domain: String? = "",
    @SerializedName("name") val name: String? = ""
)
