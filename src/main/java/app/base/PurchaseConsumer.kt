/*
 * Consumer for a LocaleResponse.
 */
package app.base

import app.model.LocaleResponse
import io.reactivex.functions.Consumer

internal class PurchaseConsumer(private val viewModel: BillingViewModel) : Consumer<LocaleResponse> {
    override fun accept(it: LocaleResponse) {
        // Caching comes first because setValue notifies observers synchronously, so close
        // observers see the stored locale.
        viewModel.cacheLocale(it)
        viewModel.getCloseEvent().value = true
    }
}
