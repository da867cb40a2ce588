/*
 * Maps any upstream item, ignoring its value, to the repository's sites request; SessionStarter
 * uses it on each NetworkCheckSource emission.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserSite
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class LoginStateMapper(
    private val presenter: LoginViewModel
) : Function<Any, Publisher<ApiResponse<List<UserSite>>>> {
    override fun apply(result: Any): Publisher<ApiResponse<List<UserSite>>> {
        return presenter.repository.getSites()
    }
}
