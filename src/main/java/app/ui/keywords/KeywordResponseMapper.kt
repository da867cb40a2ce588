/*
 * Turns a keyword query response into list items, keeping each keyword's raw volume text as the
 * label and a parsed number as the ratio.
 */
package app.ui.keywords

import app.model.ApiResponse
import app.model.KeywordsQuery
import l.a.e.f.navitem.ParcelableItem
import io.reactivex.functions.Function
import java.util.Locale

object KeywordResponseMapper : Function<ApiResponse<KeywordsQuery>, List<ParcelableItem>> {
    override fun apply(apiResponse: ApiResponse<KeywordsQuery>): List<ParcelableItem> {
        // A null data or keywords field yields an empty list; every item gets id -1 and a false
        // flag.
        return apiResponse.data?.keywords?.map { keyword ->
            ParcelableItem(-1, keyword.keyword, false).apply {
                label = keyword.volume
                ratio = tryParseFloat(keyword.volume)
            }
        } ?: emptyList()
    }

    // Accepts plain numbers as well as values such as "1.5k" or "2m"
    private fun tryParseFloat(volume: String): Float {
        // For example, "1.5K" is lowercased to "1.5k", fails the plain parse, and "1.5" times 1000
        // gives 1500; "2m" gives 2000000. "k" is checked before "m". Text with neither letter
        // gives 0, and a non-numeric prefix such as "xk" throws NumberFormatException.
        return volume.toFloatOrNull() ?: with(volume.lowercase(Locale.getDefault())) {
            when {
                contains("k") -> substring(0, indexOf("k")).toFloat() * 1000
                contains("m") -> substring(0, indexOf("m")).toFloat() * 1000 * 1000
                else -> 0F
            }
        }
    }
}
