/*
 * After the dashboard load completes or fails, hides both indicators that RefreshConsumer showed.
 */
package app.screens.dashboard

import io.reactivex.functions.Action

class ReloadRunnable(private val viewModel: DashboardViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
