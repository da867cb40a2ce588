/*
 * On subscription, calls showLoading then showPurchaseSuccess, the counterpart of
 * RefreshAllAction's two hide calls.
 */
package app.ui.keywords

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class RefreshDoneConsumer (private val dataViewModel:SiteDataViewModel) : Consumer<Subscription?> {
    override fun accept(t: Subscription?) {
        dataViewModel.showLoading()
        dataViewModel.showPurchaseSuccess()
    }
}
