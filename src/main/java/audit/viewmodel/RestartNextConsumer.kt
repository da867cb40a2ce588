package audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.functions.Consumer

/**
 * Shows loading once the restart request has been answered; RestartTerminateAction hides it.
 */
class RestartNextConsumer(private val viewModel: AuditViewModel) : Consumer<ApiResponse<StatusModel>> {
    override fun accept(response: ApiResponse<StatusModel>) {
        viewModel.showLoading()
    }
}
