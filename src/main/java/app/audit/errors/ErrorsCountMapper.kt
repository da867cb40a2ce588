/*
 * Maps each Boolean trigger, whose value is ignored, to a new audit-data request on the
 * repository's remote store, keyed by the view model's localeKey.
 */
package app.audit.errors

import app.audit.AuditData
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class ErrorsCountMapper(
    private val viewModel: ErrorsViewModel
) : Function<Boolean, Flowable<ApiResponse<AuditData>>> {

    override fun apply(t: Boolean): Flowable<ApiResponse<AuditData>> {
        return viewModel.repository.remoteStore.getSiteAuditData(viewModel.localeKey)
    }
}
