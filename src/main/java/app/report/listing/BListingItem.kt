/*
 * Groups trust links under a month code, with mutable totalCount and position fields.
 */
package app.report.listing

import com.google.gson.annotations.SerializedName

public class BListingItem {
    var totalCount: Int = 0
    var position  : Int = 0
    @SerializedName("month_code")   val monthCode  : String = ""
    @SerializedName("trustlinks")   val trustLinks : List<TrustLink> = listOf()

    /**
     * Compares only monthCode and trustLinks, so items that differ only in totalCount or position
     * are equal. The lists are compared element by element with TrustLink.equals, which checks ids
     * alone.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) || (
                    other is BListingItem &&
                    monthCode == other.monthCode &&
                    trustLinks == other.trustLinks
                )
    }

    override fun hashCode(): Int {
        // Mixes both compared fields so the hash stays consistent with equals.
        return 31 * monthCode.hashCode() + trustLinks.hashCode()
    }

    override fun toString(): String {
        return "BListingItem(monthCode=$monthCode, trustLinks=$trustLinks)"
    }


}
