/*
 * On subscription, shows the loading and purchase-success indicators; SiteRefreshAction is the
 * matching step that hides them again.
 */
package settings.website

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class SiteReloadConsumer(
    private val viewModel: WebsiteViewModel
) : Consumer<Subscription> {

    @Throws(Exception::class)
    override fun accept(it: Subscription?) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
