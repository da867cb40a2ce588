/*
 * Runs when the account request stream is subscribed, showing the loading indicator before any
 * response arrives.
 */
package app.account

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class ResultConsumer(private val viewModel: AccountViewModel) : Consumer<Subscription> {

    @Throws(Exception::class)
    override fun accept(it: Subscription) {
        viewModel.showLoading()
    }
}
