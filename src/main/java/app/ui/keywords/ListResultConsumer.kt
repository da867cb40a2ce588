/*
 * Hands each response's keyword groups to SiteDataViewModel.applyItems, which updates keywordItems
 * unless the list is null.
 */
package app.ui.keywords

import app.model.ApiResponse
import app.model.KeyWordGroup
import io.reactivex.functions.Consumer

class ListResultConsumer (private val dataViewModel:SiteDataViewModel): Consumer<ApiResponse<List<KeyWordGroup>>> {
    override fun accept(t: ApiResponse<List<KeyWordGroup>>) {
        SiteDataViewModel.applyItems(dataViewModel,t.data)
    }
}
