/*
 * When run, hides the loading and purchase-success indicators that SiteReloadConsumer turns on.
 */
package settings.website

import io.reactivex.functions.Action

class SiteRefreshAction(
    private val viewModel: WebsiteViewModel
) : Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
