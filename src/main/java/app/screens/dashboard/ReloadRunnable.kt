package app.screens.dashboard

import io.reactivex.functions.Action as a_2

class ReloadRunnable(private val viewModel: DashboardViewModel) : a_2 {
    override fun run() {
        // Clears both indicators set in RefreshConsumer, in the same order.
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
