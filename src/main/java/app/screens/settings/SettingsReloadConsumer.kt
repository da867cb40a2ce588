package app.screens.settings

import i0.b.p.c

class SettingsReloadConsumer(private val viewModel: SettingsViewModel) : c<n0.e.c> {
    override fun f(subscription: n0.e.c) {
        // The subscription argument is unused; this only shows loading.
        viewModel.showLoading()
    }
}
