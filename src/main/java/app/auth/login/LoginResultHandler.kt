/*
 * RxJava Consumer that passes each login response's data to LoginViewModel.handleUser;
 * handleFacebookToken uses it in doOnNext.
 */
package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo
import io.reactivex.functions.Consumer

class LoginResultHandler<T : ApiResponse<UserInfo>>(val viewModel: LoginViewModel) :
    Consumer<T> {
    override fun accept(loginResponse: T) {
        val userInfo = loginResponse.data
        viewModel.handleUser(userInfo)
    }
}
