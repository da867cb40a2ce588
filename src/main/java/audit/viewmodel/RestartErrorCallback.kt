package audit.viewmodel

import app.error.AppException

/**
 * Posts the message of a failed restart; a null message posts "null".
 */
class RestartErrorCallback(private val viewModel: AuditViewModel) : (AppException) -> Unit {
    override fun invoke(e: AppException) {
        viewModel.postError(e.message.toString())
    }
}
