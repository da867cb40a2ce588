/*
 * Discards the incoming response and replaces it with a profile request, so the profile is fetched
 * only after the previous step emits.
 */
package app.screens.settings

import app.model.ApiResponse
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class SettingsFetcher(private val viewModel: SettingsViewModel) : Function<ApiResponse<*>, Publisher<out ApiResponse<*>>> {
    override fun apply(response: ApiResponse<*>): Publisher<out ApiResponse<*>> {
        return viewModel.repository.getProfile()
    }
}
