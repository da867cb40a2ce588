/*
 * On each readiness signal, requests a trial account keyed by the repository's device id; the
 * Boolean itself is not read.
 */
package app.screens.settings

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

class UuidLookup(private val viewModel: SettingsViewModel) : Function<Boolean, Publisher<out ApiResponse<*>>> {
    override fun apply(ready: Boolean): Publisher<out ApiResponse<*>> {
        val uuid = viewModel.repository.deviceId
        return viewModel.repository.remoteStore.createTrialAccount(uuid)
    }
}
