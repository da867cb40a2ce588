/*
 * On subscription, calls showLoading on the view model; the Subscription itself is unused.
 */
package app.ui.keywords

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class ProgressDoneConsumer (private val dataViewModel:SiteDataViewModel) : Consumer<Subscription?> {
    override fun accept(t: Subscription?) {
        dataViewModel.showLoading()
    }
}
