/*
 * Completion callback that hides the account screen's loading indicator when the request stream
 * finishes.
 */
package app.account

import io.reactivex.functions.Action

internal class CompletionAction(private val viewModel: AccountViewModel) : Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.hideLoading()
    }
}
