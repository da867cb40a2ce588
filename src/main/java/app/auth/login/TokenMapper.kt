/*
 * Maps any input to signinViaFacebook(token), cast unchecked to R, so mismatches fail later.
 */
package app.auth.login

import io.reactivex.functions.Function

class TokenMapper<T, R>(val viewModel: LoginViewModel, val token: String) :
    Function<T, R> {
    override fun apply(item: T): R {
        @Suppress("UNCHECKED_CAST")
        return viewModel.repository.remoteStore.signinViaFacebook(token) as R
    }
}
