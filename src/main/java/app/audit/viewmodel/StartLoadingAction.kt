/*
 * Hides the purchase success state when the action runs.
 */
package app.audit.viewmodel

import io.reactivex.functions.Action

internal class StartLoadingAction(private val viewModel: AuditViewModel) : Action {
    override fun run() {
        viewModel.hidePurchaseSuccess()
    }
}
