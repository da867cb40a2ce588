/*
 * Consumer that sets premium to true on each Unit emission.
 */
package app.base

import io.reactivex.functions.Consumer

internal class ShowFlagConsumer(private val viewModel: BillingViewModel) : Consumer<Unit> {
    override fun accept(it: Unit) {
        viewModel.premium.value = true
    }
}
