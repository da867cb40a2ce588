package app.screens.settings

import app.model.ApiResponse
import i0.b.p.d

class UrlTitleMapper(private val viewModel: SettingsViewModel, private val query: String) : d<ApiResponse, Any> {
    /**
     * The incoming response is ignored; only the query is sent.
     */
    override fun a(response: ApiResponse): Any {
        // The URL doubles as the site title
        return viewModel.repository.remoteStore.addSite(query, query)
    }
}
