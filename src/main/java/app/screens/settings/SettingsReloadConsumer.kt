package app.screens.settings

import io.reactivex.functions.Consumer as c

class SettingsReloadConsumer(private val viewModel: SettingsViewModel) : c<org.reactivestreams.Subscription> {
    override fun accept(subscription: org.reactivestreams.Subscription) {
        // The subscription argument is unused; this only shows loading.
        viewModel.showLoading()
    }
}
