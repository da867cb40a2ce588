/*
 * Rx error consumer that clears the premium flag on any error.
 */
package app.base

import io.reactivex.functions.Consumer

internal class ErrorFlagConsumer(private val viewModel: BillingViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        viewModel.premium.value = false
    }
}
