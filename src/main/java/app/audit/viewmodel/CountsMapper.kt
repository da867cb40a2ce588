package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem

// Counts the marked trust links of every listing item and the ones left
object CountsMapper : i0.b.p.d<ApiResponse<MutableList<BListingItem>>, ApiResponse<MutableList<BListingItem>>> {
    override fun a(t: ApiResponse<MutableList<BListingItem>>): ApiResponse<MutableList<BListingItem>> {
        t.data?.forEach {
            // E.g. 5 links with 2 marked give totalCount 2 and position 3. A null data list passes
            // through unchanged.
            it.totalCount = it.trustLinks.count { item -> item.isMarked == 1 }
            it.position = it.trustLinks.size - it.totalCount
        }
        return t
    }
}
