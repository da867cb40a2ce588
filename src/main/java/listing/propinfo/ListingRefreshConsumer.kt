/*
 * Calls showLoading on each subscription to the toggle request, including each retry.
 */
package listing.propinfo

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

/**
 * Показ загрузки при подписке
 */
class ListingRefreshConsumer(private val viewModel: ListingPropInfoViewModel) : Consumer<Subscription> {

    override fun accept(t: Subscription?) {
        viewModel.showLoading()
    }
}
