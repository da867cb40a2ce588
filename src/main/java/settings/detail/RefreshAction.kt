/*
 * When run, clears the loading and purchase-success indicators that ReloadConsumer switched on.
 */
package settings.detail

import io.reactivex.functions.Action

class RefreshAction(
    private val viewModel: DetailViewModel
) : Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
