package app.audit.viewmodel

import io.reactivex.functions.Action as a_2

internal class StartLoadingAction(private val viewModel: AuditViewModel) : a_2 {
    /**
     * Runs when triggered and only hides the purchase success state.
     */
    override fun run() {
        viewModel.hidePurchaseSuccess()
    }
}
