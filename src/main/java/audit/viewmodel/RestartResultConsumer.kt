package audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.functions.Consumer

/**
 * An accepted restart loads the audit again, which polls until the new audit is finished. Any
 * other status, or null data, changes nothing.
 */
class RestartResultConsumer(private val viewModel: AuditViewModel) : Consumer<ApiResponse<StatusModel>> {
    override fun accept(response: ApiResponse<StatusModel>) {
        if (response.data?.status == "ok") {
            viewModel.loadAudit()
        }
    }
}
