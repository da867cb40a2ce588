package audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Ignores the connectivity flag and asks the server to restart the audit of the site held in
 * localeKey.
 */
class RestartFlatMapper(private val viewModel: AuditViewModel) : Function<Boolean, Flowable<ApiResponse<StatusModel>>> {
    override fun apply(connected: Boolean): Flowable<ApiResponse<StatusModel>> =
        viewModel.repository.remoteStore.restartSiteAudit(viewModel.localeKey)
}
