package l.a.e.f.a.competitorresearch

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is optional here: a CompetitorsRegions built without regions holds an empty map
 * rather than null.
 */
data class CompetitorsRegions(
    @b("regions") val regions: Map<String, String> = emptyMap() )
