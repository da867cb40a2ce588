/*
 * When the stream completes, hides the view model's loading indicator.
 */
package app.audit.urls

import io.reactivex.functions.Action

internal class UrlLoadCompleteAction(private val viewModel: UrlViewModel) : Action {

    override fun run() {
        viewModel.hideLoading()
    }
}
