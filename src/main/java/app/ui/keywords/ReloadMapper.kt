package app.ui.keywords

import app.model.ApiResponse
import app.model.KeyWordGroup
import app.model.UserSite
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ReloadMapper (private val dataViewModel:SiteDataViewModel) : Function<ApiResponse<*>, Flowable<ApiResponse<List<UserSite>>>> {
    override fun apply(t: ApiResponse<*>): Flowable<ApiResponse<List<UserSite>>> {
        // Discards the previous response and chains a site fetch, passing false to getSites.
        return dataViewModel.repository.getSites(false)
    }
}
