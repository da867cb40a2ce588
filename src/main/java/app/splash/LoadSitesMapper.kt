package app.splash

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * RxJava function that ignores its Boolean input and returns the repository's getSites request,
 * which lets a Boolean stream switch to the site list.
 */
class LoadSitesMapper(val viewModel: SplashViewModel) : Function<Boolean, Flowable<ApiResponse<List<UserSite>>>> {
    override fun apply(it: Boolean): Flowable<ApiResponse<List<UserSite>>> {
        return viewModel.repository.getSites()
    }
}
