/*
 * On subscription, turns on the loading and purchase-success indicators. It has the doOnSubscribe
 * callback type and ignores the Subscription itself.
 */
package settings.detail

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class ReloadConsumer(
    private val viewModel: DetailViewModel
) : Consumer<Subscription> {

    @Throws(Exception::class)
    override fun accept(it: Subscription?) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
