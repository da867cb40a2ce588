package app.account

import io.reactivex.functions.Function

internal class EmailRequestMapper(private val viewModel: AccountViewModel, private val email: String) : Function<Boolean, Any> {

    /**
     * Ignores the Boolean trigger and starts the change request for email.
     */
    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.remoteStore.requestEmailChange(email)
    }
}
