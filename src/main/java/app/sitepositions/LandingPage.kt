package app.sitepositions

import com.google.gson.annotations.SerializedName

/**
 * A page of the site that ranks for the keyword.
 */
data class LandingPage(
    @SerializedName("url") val url: String = ""
)
