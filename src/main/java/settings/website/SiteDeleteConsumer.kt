/*
 * On a successful response, copies the selected site's name and id into the settings store,
 * skipping that step when nothing is selected, and then posts true to doneEvent.
 */
package settings.website

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.functions.Consumer

class SiteDeleteConsumer(
    private val viewModel: WebsiteViewModel
) : Consumer<ApiResponse<*>> {
    @Throws(Exception::class)
    override fun accept(t: ApiResponse<*>) {
        val site: UserSite? = viewModel.selectedSite
        site?.let {
            val repository = viewModel.repository
            repository.settingsStore.setDomain(it.siteName)
            repository.settingsStore.setSiteId(it.siteId)
        }
        viewModel.doneEvent.postValue(true)
    }
}
