/*
 * Wraps a list of KeyWord under the "keywords" key, empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class KeywordsQuery(
    @SerializedName("keywords") val keywords: List<KeyWord> = emptyList()
)
