package app.model

import com.google.gson.annotations.SerializedName

/**
 * Suggested regions model
 */
data class SuggestedRegions(
    @SerializedName("suggestions")
    val suggestions: List<Region> = emptyList()
)
