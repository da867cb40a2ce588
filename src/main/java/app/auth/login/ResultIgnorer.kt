/*
 * Empty Consumer used as onNext when signUpMode is false.
 */
package app.auth.login

import app.model.ApiResponse
import io.reactivex.functions.Consumer

object ResultIgnorer : Consumer<ApiResponse<*>> {
    override fun accept(loginResponse: ApiResponse<*>) {}
}
