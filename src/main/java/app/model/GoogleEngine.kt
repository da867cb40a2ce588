/*
 * Gson-mapped engine entry whose snake_case JSON keys map to camelCase properties; "is_selected"
 * is read as a Boolean defaulting to false, and every other field is a string defaulting to empty.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class GoogleEngine(
    @SerializedName("default_lang_code") val defaultLangCode: String = "",
    @SerializedName("is_selected") val isSelected: Boolean = false,
    @SerializedName("region_code") val regionCode: String = "",
    @SerializedName("search_engine_country") val searchEngineCountry: String = "",
    @SerializedName("search_engine_id") val searchEngineId: String = "",
    @SerializedName("search_engine_name") val searchEngineName: String = ""
)
