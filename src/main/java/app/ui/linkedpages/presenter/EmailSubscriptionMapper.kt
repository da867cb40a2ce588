package app.ui.linkedpages.presenter

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Any non-zero subscribeMode sends the checklist report to the email and only zero sends the audit
 * PDF report. The incoming Boolean is ignored.
 */
class EmailSubscriptionMapper(val viewModel: ProgressViewModel, private val subscribeMode: Int, private val email: String) : Function<Boolean, Flowable<ApiResponse<StatusModel>>> {
    override fun apply(o: Boolean): Flowable<ApiResponse<StatusModel>> {
        return if (subscribeMode != 0) {

            viewModel.repository.remoteStore.sendSiteChecklistReport(viewModel.localeKey, email)
        } else {
            viewModel.repository.remoteStore.sendSiteAuditPdfReport(viewModel.localeKey, email)
        }

    }
}
