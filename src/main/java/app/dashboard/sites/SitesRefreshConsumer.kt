/*
 * Runs when the removal chain is subscribed and shows the loading and purchase-success states that
 * FinishLoadingAction later hides.
 */
package app.dashboard.sites

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class SitesRefreshConsumer(private val viewModel: DashboardViewModel) : Consumer<Subscription> {

    override fun accept(request: Subscription) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
