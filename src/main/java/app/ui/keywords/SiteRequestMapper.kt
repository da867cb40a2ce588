/*
 * Ignores the incoming Boolean and requests keyword groups for the view model's localeKey, read
 * each time apply runs rather than at construction.
 */
package app.ui.keywords

import app.model.ApiResponse
import app.model.KeyWordGroup
import io.reactivex.Flowable
import io.reactivex.functions.Function

class SiteRequestMapper(private val dataViewModel: SiteDataViewModel): Function<Boolean, Flowable<ApiResponse<List<KeyWordGroup>>>> {
    override fun apply(t: Boolean): Flowable<ApiResponse<List<KeyWordGroup>>> {
        return dataViewModel.repository.remoteStore.getSiteKeywordsGroups(dataViewModel.localeKey)
    }
}
