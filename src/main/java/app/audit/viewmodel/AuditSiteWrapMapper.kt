/*
 * Like AuditSiteMapper, this sends the error stream to handleErrors. The cast to R is checked only
 * as a Flowable at runtime.
 */
package app.audit.viewmodel

import app.model.ApiResponse
import app.report.listing.BListingItem
import io.reactivex.Flowable
import io.reactivex.functions.Function

@Suppress("UNCHECKED_CAST")
class AuditSiteWrapMapper<T : Flowable<Throwable>, R : Flowable<*>>(private val viewModel: AuditViewModel) : Function<T, R> {
    override fun apply(t: T): R {
        return viewModel.handleErrors(t) as R
    }

}
