package app.model

import com.google.gson.annotations.SerializedName

/**
 * Keyword model
 */
data class SiteKeyword(
    @SerializedName("first_check_date")
    val firstCheckDate: String = "",
    
    @SerializedName("group_id")
    val groupId: String = "",
    
    @SerializedName("id")
    val id: String = "",
    
    @SerializedName("link")
    val link: Any = Any(),
    
    @SerializedName("name")
    val name: String = ""
)
