/*
 * Passes the keyword-group list from a response to SiteDataViewModel.applyItems, which fills
 * keywordItems; a null list changes nothing.
 */
package app.ui.keywords

import app.model.ApiResponse
import app.model.KeyWordGroup
import io.reactivex.functions.Consumer

class ListLoadConsumer (private val dataViewModel:SiteDataViewModel): Consumer<ApiResponse<List<KeyWordGroup>>> {
    override fun accept(t: ApiResponse<List<KeyWordGroup>>) {
        SiteDataViewModel.applyItems(dataViewModel,t.data)
    }
}
