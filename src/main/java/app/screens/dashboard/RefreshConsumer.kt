/*
 * On subscribe to the dashboard load, shows both the loading and purchase-success indicators
 * before the request runs.
 */
package app.screens.dashboard

import io.reactivex.functions.Consumer

class RefreshConsumer(private val viewModel: DashboardViewModel) : Consumer<org.reactivestreams.Subscription> {
    override fun accept(subscription: org.reactivestreams.Subscription) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
