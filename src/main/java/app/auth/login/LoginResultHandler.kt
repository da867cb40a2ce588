package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo

class LoginResultHandler<T : ApiResponse<UserInfo>>(val viewModel: LoginViewModel) :
    i0.b.p.c<T> {
    /**
     * Only the data field reaches handleUserInfo; the rest of the response is dropped.
     */
    override fun f(loginResponse: T) {
        val userInfo = loginResponse.data
        viewModel.handleUserInfo(userInfo)
    }
}
