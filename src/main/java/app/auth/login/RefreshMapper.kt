/*
 * Ignores the LocaleResponse and returns LoginViewModel.startLoginFlow, so the sites request
 * starts after each locale response arrives.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.LocaleResponse
import app.model.UserSite
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RefreshMapper(
    private val presenter: LoginViewModel
) : Function<LocaleResponse, Flowable<ApiResponse<List<UserSite>>>> {
    override fun apply(response: LocaleResponse): Flowable<ApiResponse<List<UserSite>>> {
        return LoginViewModel.startLoginFlow(presenter)
    }
}
