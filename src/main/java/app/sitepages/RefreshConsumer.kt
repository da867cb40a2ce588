/*
 * Shows the site pages loading indicator whenever it receives a subscription.
 */
package app.sitepages

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class RefreshConsumer(private val model: SitePagesViewModel) : Consumer<Subscription> {

    override fun accept(disposable: Subscription) {
        model.showLoading()
    }
}
