package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem
import io.reactivex.Flowable as c
import io.reactivex.functions.Function as d

@Suppress("UNCHECKED_CAST")
class AuditSiteWrapMapper<T : c<Throwable>, R : c<*>>(private val viewModel: AuditViewModel) : d<T, R> {
    /**
     * Same error handling as AuditSiteMapper, for list responses; the cast is unchecked.
     */
    override fun apply(t: T): R {
        return viewModel.handleErrors(t) as R
    }

}
