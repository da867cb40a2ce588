/*
 * Ignores the incoming Boolean and requests keyword groups for the site id fixed at construction,
 * unlike SiteRequestMapper, which reads localeKey.
 */
package app.ui.keywords

import app.model.ApiResponse
import app.model.KeyWordGroup
import io.reactivex.Flowable
import io.reactivex.functions.Function

class SiteIdMapper(val viewModel: SiteDataViewModel, val siteId:String) : Function<Boolean, Flowable<ApiResponse<List<KeyWordGroup>>>> {
    override fun apply(t: Boolean): Flowable<ApiResponse<List<KeyWordGroup>>> {
        return viewModel.repository.remoteStore.getSiteKeywordsGroups(siteId)
    }
}
