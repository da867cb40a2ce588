/*
 * Posts a response's data to auditLists as a list of items. postValue allows background threads,
 * and null data posts null.
 */
package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem
import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
class AuditListConsumer<T : ApiResponse<*>>(private val viewModel: AuditViewModel) : Consumer<T> {
    override fun accept(t: T) {
        val response = t.data as List<BListingItem>?
        viewModel.auditLists.postValue(response)
    }
}
