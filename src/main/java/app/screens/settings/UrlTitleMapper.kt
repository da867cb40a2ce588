/*
 * Ignores the incoming response and adds a site built from the query, so the site is added only
 * after the previous request emits.
 */
package app.screens.settings

import app.model.ApiResponse
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class UrlTitleMapper(private val viewModel: SettingsViewModel, private val query: String) : Function<ApiResponse<*>, Publisher<out ApiResponse<*>>> {
    override fun apply(response: ApiResponse<*>): Publisher<out ApiResponse<*>> {
        // The URL doubles as the site title
        return viewModel.repository.remoteStore.addSite(query, query)
    }
}
