/*
 * When the request is subscribed to, turns on the loading and purchase-success indicators; the
 * Subscription argument is ignored.
 */
package settings.save

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class SaveReloadConsumer(
    private val viewModel: SaveViewModel
) : Consumer<Subscription> {

    @Throws(Exception::class)
    override fun accept(it: Subscription?) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
