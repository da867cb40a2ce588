package app.model

import com.google.gson.annotations.SerializedName

/**
 * Search Engine model
 */
data class SearchedEngine(
    @SerializedName("country")
    val country: String = "",
    
    @SerializedName("country_code")
    val countryCode: String = "",
    
    @SerializedName("id")
    val id: String = "",
    
    @SerializedName("name")
    val name: String = "",
    
    @SerializedName("regionid")
    val regionid: String = "",
    
    @SerializedName("regions")
    val regions: List<EngineRegion> = emptyList(),
    
    @SerializedName("search_engine_base")
    val searchEngineBase: String = ""
)
