package app.auth.login

class TokenMapper<T, R>(val viewModel: LoginViewModel, val token: String) :
    i0.b.p.d<T, R> {
    /**
     * Ignores the item; a wrong R fails only later, where the result is used.
     */
    override fun a(item: T): R {
        @Suppress("UNCHECKED_CAST")
        return viewModel.repository.remoteStore.getProfile(token) as R
    }
}
