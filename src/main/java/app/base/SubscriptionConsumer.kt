/*
 * On any ApiResponse, marks the repository ready and premium.
 */
package app.base

import app.model.ApiResponse
import io.reactivex.functions.Consumer

internal class SubscriptionConsumer(private val viewModel: BillingViewModel) : Consumer<ApiResponse<*>> {
    override fun accept(it: ApiResponse<*>) {
        viewModel.repository.apply {
            ready = true
            settingsStore.setActive(true)
            saveSpIsPremium(true)
        }
        // Set last, so observers of the paywall flag see the stored premium state.
        viewModel.getPaywallFlag().value = true
    }
}
