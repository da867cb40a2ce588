package app.sitepages

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.Flowable
import io.reactivex.functions.Function

class SelectionMapper(private val model: SitePagesViewModel) : Function<Boolean, Flowable<ApiResponse<List<UserSite>>>> {

    /**
     * The Boolean input is ignored; the sites are loaded together with the user's info.
     */
    override fun apply(t: Boolean): Flowable<ApiResponse<List<UserSite>>> {
        val repository = model.repository
        return repository.getSites(true)
    }
}
