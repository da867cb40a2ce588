package app.auth.login

import app.model.ApiResponse
import app.model.UserInfo

object ResultIgnorer : i0.b.p.c<ApiResponse<UserInfo>> {
    /**
     * Discards each response without reading it.
     */
    override fun f(loginResponse: ApiResponse<UserInfo>) {}
}
