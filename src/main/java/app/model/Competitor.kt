/*
 * Gson-mapped competitor entry with nullable domain and name, plus an integer read from
 * "common_keywords".
 */
package app.model

import com.google.gson.annotations.SerializedName

data class Competitor(
    @SerializedName("domain") val domain: String? = "",
    @SerializedName("name") val name: String? = "",
    @SerializedName("common_keywords") val common_keywords: Int = 0
)
