package app.screens.dashboard

import i0.b.p.c

class RefreshConsumer(private val viewModel: DashboardViewModel) : c<n0.e.c> {
    override fun f(subscription: n0.e.c) {
        // Sets both indicators together; ReloadRunnable clears both of them.
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
