/*
 * When subscribed, calls showLoading on the view model and ignores the Subscription argument.
 */
package app.ui.keywords

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class LoadingDoneConsumer (private val dataViewModel:SiteDataViewModel) : Consumer<Subscription?> {
    override fun accept(t: Subscription?) {
        dataViewModel.showLoading()
    }
}
