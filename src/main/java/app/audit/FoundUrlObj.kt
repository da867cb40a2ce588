package app.audit

import com.google.gson.annotations.SerializedName

/**
 * One page of a prop when the reply sends the urls as an object keyed by page id instead of a list.
 * The key is the id, so only the other two Url fields are here; UrlsDeserializer joins them.
 */
data class FoundUrlObj(
    @SerializedName("cnt") val content: String = "",
    @SerializedName("url") val link: String = ""
)
