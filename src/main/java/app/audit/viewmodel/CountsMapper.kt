package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem

// Counts the marked trust links of every listing item and the ones left
object CountsMapper : io.reactivex.functions.Function<ApiResponse<List<BListingItem>>, ApiResponse<List<BListingItem>>> {
    override fun apply(t: ApiResponse<List<BListingItem>>): ApiResponse<List<BListingItem>> {
        t.data?.forEach {
            // E.g. 5 links with 2 marked give totalCount 2 and position 3. A null data list passes
            // through unchanged.
            it.totalCount = it.trustLinks.count { item -> item.isMarked == 1 }
            it.position = it.trustLinks.size - it.totalCount
        }
        return t
    }
}
