package audit.viewmodel

import io.reactivex.functions.Action

/**
 * Runs after completion or error and hides the loading state.
 */
class RestartTerminateAction(private val viewModel: AuditViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
    }
}
