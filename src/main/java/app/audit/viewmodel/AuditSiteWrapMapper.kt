package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem
import i0.b.c
import i0.b.p.d

@Suppress("UNCHECKED_CAST")
class AuditSiteWrapMapper<T : c<ApiResponse<out List<out BListingItem>>>, R : c<ApiResponse<out List<BListingItem>>>>(private val viewModel: AuditViewModel) : d<T, R> {
    /**
     * Same error handling as AuditSiteMapper, for list responses; the cast is unchecked.
     */
    override fun a(t: T): R {
        return viewModel.handleErrors(t) as R
    }

}
