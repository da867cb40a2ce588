/*
 * When a stream is subscribed to, shows the purchase success state through the view model.
 */
package app.audit.viewmodel

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
class ReloadConsumer<T : org.reactivestreams.Subscription>(private val viewModel: AuditViewModel) : Consumer<T> {
    override fun accept(t: T) {
        viewModel.showPurchaseSuccess()
    }

}
