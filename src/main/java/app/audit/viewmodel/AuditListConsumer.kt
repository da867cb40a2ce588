package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem
import i0.b.p.c

@Suppress("UNCHECKED_CAST")
class AuditListConsumer<T : ApiResponse<*>>(private val viewModel: AuditViewModel) : c<T> {
    override fun f(t: T) {
        // Null data is passed on as null; element types are not checked by this cast.
        val response = t.data as List<BListingItem>?
        viewModel.auditLists.i(response)
    }
}
