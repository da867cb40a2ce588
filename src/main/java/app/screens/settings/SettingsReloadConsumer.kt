/*
 * Shows the settings loading indicator when a request stream is subscribed, before any network
 * work begins.
 */
package app.screens.settings

import io.reactivex.functions.Consumer

class SettingsReloadConsumer(private val viewModel: SettingsViewModel) : Consumer<org.reactivestreams.Subscription> {
    override fun accept(subscription: org.reactivestreams.Subscription) {
        viewModel.showLoading()
    }
}
