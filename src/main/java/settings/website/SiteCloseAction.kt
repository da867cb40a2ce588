/*
 * When run, clears only the loading indicator that SiteCloseConsumer switches on.
 */
package settings.website

import io.reactivex.functions.Action

class SiteCloseAction(
    private val viewModel: WebsiteViewModel
) : Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.hideLoading()
    }
}
