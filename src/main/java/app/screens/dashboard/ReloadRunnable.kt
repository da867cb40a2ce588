package app.screens.dashboard

import i0.b.p.a_2

class ReloadRunnable(private val viewModel: DashboardViewModel) : a_2 {
    override fun run() {
        // Clears both indicators set in RefreshConsumer, in the same order.
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
