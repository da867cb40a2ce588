package app.sitepositions

import com.google.gson.annotations.SerializedName

/**
 * One keyword row of getSitePositionsData. Despite their names, siteId holds the keyword id and
 * siteName the keyword text, and callers match rows to keywords through them. Every constructor
 * parameter has a default, so Gson builds rows through the no-arg constructor and keys the reply
 * omits keep these values.
 */
class SitePositionItem(
    siteId: String = "",
    name: String = "",
    positions: List<Position> = listOf()
) {
    @SerializedName("id")
    var siteId: String = siteId

    @SerializedName("name")
    var siteName: String = name

    /**
     * Newest first; the first entry is the current position.
     */
    @SerializedName("positions")
    var positions: List<Position> = positions

    /**
     * Monthly search volume; null when unknown.
     */
    @SerializedName("volume")
    var volume: Int? = null

    @SerializedName("landing_pages")
    var landingPages: List<LandingPage> = listOf()

    override fun toString(): String {
        return "SitePositionItem(id=$siteId, name=$siteName, volume=$volume, positions=$positions)"
    }
}
