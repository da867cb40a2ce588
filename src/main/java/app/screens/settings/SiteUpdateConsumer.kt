/*
 * Saves the new site's id when the response carries one, then saves the given title as the domain
 * even if no id came back.
 */
package app.screens.settings

import app.model.ApiResponse
import app.model.IdHolder
import io.reactivex.functions.Consumer

class SiteUpdateConsumer(private val viewModel: SettingsViewModel, private val title: String) : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) {
        val idHolder = response.data as IdHolder?
        idHolder?.id?.let(viewModel.repository::saveSiteId)
        viewModel.repository.saveDomain(title)
    }
}
