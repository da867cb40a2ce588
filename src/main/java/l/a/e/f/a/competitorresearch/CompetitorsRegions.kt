/*
 * A string-to-string regions map under the regions JSON key.
 */
package l.a.e.f.a.competitorresearch

import com.google.gson.annotations.SerializedName

data class CompetitorsRegions(
    @SerializedName("regions") val regions: Map<String, String> = emptyMap() )
