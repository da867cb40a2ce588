package app.screens.dashboard

import io.reactivex.functions.Consumer as c

class RefreshConsumer(private val viewModel: DashboardViewModel) : c<org.reactivestreams.Subscription> {
    override fun accept(subscription: org.reactivestreams.Subscription) {
        // Sets both indicators together; ReloadRunnable clears both of them.
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
