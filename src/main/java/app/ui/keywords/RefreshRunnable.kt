/*
 * An RxJava Action that hides the loading and purchase-success states that RefreshConsumer shows.
 */
package app.ui.keywords

import io.reactivex.functions.Action

internal class RefreshRunnable(private val viewModel: SiteDataViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
