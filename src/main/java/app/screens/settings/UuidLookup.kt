package app.screens.settings

import i0.b.p.d

class UuidLookup(private val viewModel: SettingsViewModel) : d<Boolean, Any> {
    override fun a(ready: Boolean): Any {
        // The device id is read fresh on each call instead of coming from savedUuid.
        val uuid = viewModel.repository.getDeviceId()
        return viewModel.repository.remoteStore.fetchSettings(uuid)
    }
}
